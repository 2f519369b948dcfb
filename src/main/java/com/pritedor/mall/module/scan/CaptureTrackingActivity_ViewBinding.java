/*
 * Binds the title TextView into a CaptureTrackingActivity and routes taps on the input and back
 * views to its input() and back() methods, undoing all of it on unbind.
 */
package com.pritedor.mall.module.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class CaptureTrackingActivity_ViewBinding implements Unbinder {
  private CaptureTrackingActivity target;

  private View viewInput;

  private View viewBack;

  @UiThread
  public CaptureTrackingActivity_ViewBinding(CaptureTrackingActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureTrackingActivity_ViewBinding(final CaptureTrackingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming field 'title' if the layout lacks a TextView with this id, so
    // title is set once binding succeeds.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input, "method 'input'");
    viewInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.input();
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
    // Copies target to a local so the field can be cleared first while the title reference is
    // still reachable.
    CaptureTrackingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    viewInput.setOnClickListener(null);
    viewInput = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
