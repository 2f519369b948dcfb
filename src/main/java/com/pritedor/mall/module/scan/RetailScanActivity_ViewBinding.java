/*
 * Connects RetailScanActivity to its layout: the amount and remark fields and the footer list go
 * to the activity's fields, and debounced clicks on scan, submit and back call scan(), submit()
 * and back(). unbind() removes the listeners and drops the references.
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
import com.pritedor.mall.module.scan.view.ScanProductFooterView;

public class RetailScanActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); a second unbind() finds it null and throws.
   */
  private RetailScanActivity target;

  /**
   * The scan, submit and back views are kept only so unbind() can detach their listeners.
   */
  private View viewScan;

  private View viewSubmit;

  private View viewBack;

  @UiThread
  public RetailScanActivity_ViewBinding(RetailScanActivity target) {
    // Searches the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetailScanActivity_ViewBinding(final RetailScanActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here with the quoted field name in the message,
    // before any listener is set.
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ScanProductFooterView.class);
    view = Utils.findRequiredView(source, R.id.scan, "method 'scan'");
    viewScan = view;
    // Each handler captures the final target parameter, not the field, so it still reaches the
    // activity after unbind() nulls the field, until the listener itself is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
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
    // The local copy lets the activity's fields be cleared after this.target is nulled.
    RetailScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.remark = null;
    target.footer = null;

    // Detaching the listeners stops later clicks from reaching the activity through the target
    // they captured.
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
