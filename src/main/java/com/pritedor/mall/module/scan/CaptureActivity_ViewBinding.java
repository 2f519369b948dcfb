/*
 * Wires the input and back views of a CaptureActivity layout to its input() and back() methods,
 * and removes those listeners again on unbind.
 */
package com.pritedor.mall.module.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  private View viewInput;

  private View viewBack;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // Looks the views up in the whole window, so the layout must already be set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.input, "method 'input'");
    viewInput = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not open the input
    // screen twice.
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
    // A second unbind fails fast instead of touching the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewInput.setOnClickListener(null);
    viewInput = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
