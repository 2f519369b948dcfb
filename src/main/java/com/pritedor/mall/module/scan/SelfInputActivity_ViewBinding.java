/*
 * Connects SelfInputActivity to its layout. It assigns the number field to the activity, routes
 * debounced clicks on the complete and back views to onComplete() and back(), and keeps those two
 * views so unbind() can later remove their listeners.
 */
package com.pritedor.mall.module.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class SelfInputActivity_ViewBinding implements Unbinder {
  private SelfInputActivity target;

  private View viewComplete;

  private View viewBack;

  @UiThread
  public SelfInputActivity_ViewBinding(SelfInputActivity target) {
    // Uses the decor view of the activity's window as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfInputActivity_ViewBinding(final SelfInputActivity target, View source) {
    this.target = target;

    View view;
    target.trackingNum = Utils.findRequiredViewAsType(source, R.id.tracking_num, "field 'trackingNum'", EditText.class);
    // The complete and back views are only given listeners and are not stored in activity fields.
    view = Utils.findRequiredView(source, R.id.complete, "method 'onComplete'");
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComplete();
      }
    });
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
    SelfInputActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackingNum = null;

    // Clearing each listener stops later clicks from reaching the unbound activity.
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
