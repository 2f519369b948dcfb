/*
 * Connects ShoppingCartAgentActivity to its layout: it fills the recyclerView, payMoney and
 * controlView fields from the view tree and routes clicks on pay and back to the activity's pay
 * and back methods. The views that receive listeners are held in fields so unbind can detach them.
 * unbind also nulls every field it set, so the views no longer reach the activity through this
 * binding.
 */
package com.pritedor.mall.module.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ShoppingCartAgentActivity_ViewBinding implements Unbinder {
  private ShoppingCartAgentActivity target;

  private View viewPay;

  private View viewBack;

  @UiThread
  public ShoppingCartAgentActivity_ViewBinding(ShoppingCartAgentActivity target) {
    // The decor view is the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartAgentActivity_ViewBinding(final ShoppingCartAgentActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or, for typed lookups, if the view is of another
    // class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.controlView = Utils.findRequiredViewAsType(source, R.id.controlView, "field 'controlView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay, "method 'pay'");
    viewPay = view;
    // Debouncing ignores repeat taps until the main thread has handled the first, so one quick
    // double tap on pay opens only one order screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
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
    ShoppingCartAgentActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.payMoney = null;
    target.controlView = null;

    // Removing the listeners stops the retained views from calling back into an activity that is
    // being torn down.
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
