/*
 * Connects a SplitOrderView to its inflated layout. The constructor fills orderSn, orderStatus,
 * productContainer and btn from the source view and sends debounced clicks on the open view to
 * onViewClicked. Every lookup is required, so a layout that lacks one of these ids fails during
 * binding, and the quoted description names the missing member. unbind clears the fields and the
 * listener once and rejects a second call.
 */
package com.pritedor.mall.module.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class SplitOrderView_ViewBinding implements Unbinder {
  private SplitOrderView target;

  /**
   * Holds the open view only so unbind can remove its listener, because the target keeps no field
   * for it.
   */
  private View viewOpen;

  @UiThread
  public SplitOrderView_ViewBinding(SplitOrderView target) {
    this(target, target);
  }

  @UiThread
  public SplitOrderView_ViewBinding(final SplitOrderView target, View source) {
    this.target = target;

    View view;
    target.orderSn = Utils.findRequiredViewAsType(source, R.id.order_sn, "field 'orderSn'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.productContainer = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'productContainer'", LinearLayout.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.open, "method 'onViewClicked'");
    viewOpen = view;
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
    SplitOrderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderSn = null;
    target.orderStatus = null;
    target.productContainer = null;
    target.btn = null;

    viewOpen.setOnClickListener(null);
    viewOpen = null;
  }
}
