/*
 * Connects ChangeProductDetailActivity's annotated fields to views found by id in a source view,
 * and routes clicks on back and time_picker to onViewClicked through debouncing listeners. unbind
 * reverses this: it clears the fields and detaches the two listeners, and it may be called only
 * once.
 */
package com.pritedor.mall.module.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ChangeProductDetailActivity_ViewBinding implements Unbinder {
  private ChangeProductDetailActivity target;

  /**
   * Keeps the back view so unbind can remove its click listener.
   */
  private View viewBack;

  /**
   * Keeps the time_picker view for the same reason.
   */
  private View viewTimePicker;

  @UiThread
  public ChangeProductDetailActivity_ViewBinding(ChangeProductDetailActivity target) {
    // With no source given, views are looked up in the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeProductDetailActivity_ViewBinding(final ChangeProductDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_picker, "field 'timePicker' and method 'onViewClicked'");
    target.timePicker = Utils.castView(view, R.id.time_picker, "field 'timePicker'", LinearLayout.class);
    viewTimePicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeProductDetailActivity target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared first, so this check
    // holds from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.time = null;
    target.timePicker = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTimePicker.setOnClickListener(null);
    viewTimePicker = null;
  }
}
