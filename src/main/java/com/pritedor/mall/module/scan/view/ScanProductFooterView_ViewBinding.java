/*
 * Connects ScanProductFooterView's scanContainer field to the R.id.scan_container view found in
 * the source view, and clears it again on unbind.
 */
package com.pritedor.mall.module.scan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ScanProductFooterView_ViewBinding implements Unbinder {
  private ScanProductFooterView target;

  @UiThread
  public ScanProductFooterView_ViewBinding(ScanProductFooterView target) {
    this(target, target);
  }

  @UiThread
  public ScanProductFooterView_ViewBinding(ScanProductFooterView target, View source) {
    this.target = target;

    target.scanContainer = Utils.findRequiredViewAsType(source, R.id.scan_container, "field 'scanContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanProductFooterView target = this.target;
    // A second unbind throws because target was nulled by the first. After unbind, scanContainer
    // is null, so the footer must not be configured again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanContainer = null;
  }
}
