/*
 * Binds the RecyclerView into ChooseTrackingComActivity and connects the back view to its back()
 * method, clearing both on unbind.
 */
package com.pritedor.mall.module.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ChooseTrackingComActivity_ViewBinding implements Unbinder {
  private ChooseTrackingComActivity target;

  private View viewBack;

  @UiThread
  public ChooseTrackingComActivity_ViewBinding(ChooseTrackingComActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTrackingComActivity_ViewBinding(final ChooseTrackingComActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no RecyclerView with id recyclerView, so the activity can use the
    // field right after binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    ChooseTrackingComActivity target = this.target;
    // Binding can be released only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener stops taps from reaching the released activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
