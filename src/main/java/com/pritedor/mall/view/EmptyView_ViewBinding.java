/*
 * ButterKnife binding that finds EmptyView's image, content and container views in a source view
 * and assigns them to its fields, then clears them again on unbind.
 */
package com.pritedor.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  @UiThread
  public EmptyView_ViewBinding(EmptyView target) {
    // The view is its own source, so the lookups search its inflated children.
    this(target, target);
  }

  @UiThread
  public EmptyView_ViewBinding(EmptyView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, com.pritedor.mall.R.id.content, "field 'content'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, com.pritedor.mall.R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view's references to its children after unbinding.
    target.imageView = null;
    target.content = null;
    target.container = null;
  }
}
