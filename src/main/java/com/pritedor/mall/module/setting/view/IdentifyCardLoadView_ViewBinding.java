/*
 * Binds an IdentifyCardLoadView's image and reload container to its fields, and sends taps on the
 * image and on the reload button to its onViewClicked. unbind undoes this and may run only once.
 */
package com.pritedor.mall.module.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class IdentifyCardLoadView_ViewBinding implements Unbinder {
  private IdentifyCardLoadView target;

  private View viewImageBg;

  private View viewReload;

  @UiThread
  public IdentifyCardLoadView_ViewBinding(IdentifyCardLoadView target) {
    // The view itself is the search root, because its layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public IdentifyCardLoadView_ViewBinding(final IdentifyCardLoadView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_bg, "field 'imageBg' and method 'onViewClicked'");
    target.imageBg = Utils.castView(view, R.id.image_bg, "field 'imageBg'", ImageView.class);
    viewImageBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container gets no listener. Reload taps come from its child with the reload id, which is
    // kept only so its listener can be removed.
    target.reloadContainer = Utils.findRequiredViewAsType(source, R.id.reload_container, "field 'reloadContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.reload, "method 'onViewClicked'");
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifyCardLoadView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBg = null;
    target.reloadContainer = null;

    // Detaching the listeners drops their references to the custom view.
    viewImageBg.setOnClickListener(null);
    viewImageBg = null;
    viewReload.setOnClickListener(null);
    viewReload = null;
  }
}
