/*
 * Connects ScanProductHeaderView to its layout: comContainer is looked up by
 * R.id.tracking_com_container, and the R.id.scan view gets a click handler that calls
 * onViewClicked. unbind reverses both.
 */
package com.pritedor.mall.module.scan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ScanProductHeaderView_ViewBinding implements Unbinder {
  private ScanProductHeaderView target;

  private View viewScan;

  @UiThread
  public ScanProductHeaderView_ViewBinding(ScanProductHeaderView target) {
    this(target, target);
  }

  @UiThread
  public ScanProductHeaderView_ViewBinding(final ScanProductHeaderView target, View source) {
    this.target = target;

    View view;
    target.comContainer = Utils.findRequiredViewAsType(source, R.id.tracking_com_container, "field 'comContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    viewScan = view;
    // ButterKnife's debouncing listener drops taps that arrive before the previous one has been
    // handled, so scan() is not fired twice from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanProductHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comContainer = null;

    // Removing the listener stops later taps from calling into the released target; calling unbind
    // twice throws instead.
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
