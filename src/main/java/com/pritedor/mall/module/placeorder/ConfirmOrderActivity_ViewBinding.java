/*
 * Connects ConfirmOrderActivity to its layout. It looks up the recycler, pay-amount text and
 * IntegrationView by id, assigns them to the activity's fields, and wires the pay and close
 * buttons to pay and onClick through debouncing click listeners. unbind reverses all of this and
 * may run only once per binding.
 */
package com.pritedor.mall.module.placeorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;
import com.pritedor.mall.module.placeorder.view.IntegrationView;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  private View viewPayBtn;

  private View viewBtnClose;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // This form looks views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view is of
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", IntegrationView.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'pay'");
    viewPayBtn = view;
    // The debouncing listener drops repeat taps that arrive before the previous click has finished
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.payMoney = null;
    target.scoreView = null;

    // Listeners are removed and the view references dropped so these views no longer hold on to
    // the activity.
    viewPayBtn.setOnClickListener(null);
    viewPayBtn = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
