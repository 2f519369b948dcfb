/*
 * Connects ExpressInfoListActivity to its layout. It binds the recycler view field and a debounced
 * back click that calls back(), and unbind() clears both.
 */
package com.pritedor.mall.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ExpressInfoListActivity_ViewBinding implements Unbinder {
  private ExpressInfoListActivity target;

  private View viewBack;

  @UiThread
  public ExpressInfoListActivity_ViewBinding(ExpressInfoListActivity target) {
    // With no root given, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressInfoListActivity_ViewBinding(final ExpressInfoListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressInfoListActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener is removed from the view kept here, which frees the anonymous class's hold on
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
