/*
 * Connects ShoppingCartVisitorActivity to its layout. The constructor looks up the three required
 * views into the activity's fields and attaches click listeners that call pay() and back(). It
 * keeps those two views so unbind() can detach them later. unbind() clears the fields and
 * listeners and may run only once.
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

public class ShoppingCartVisitorActivity_ViewBinding implements Unbinder {
  private ShoppingCartVisitorActivity target;

  private View viewPay;

  private View viewLeftBtn;

  @UiThread
  public ShoppingCartVisitorActivity_ViewBinding(ShoppingCartVisitorActivity target) {
    // Searches the window's decor view, so it must run after setContentView, which is the order
    // onCreate uses.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartVisitorActivity_ViewBinding(final ShoppingCartVisitorActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted string names the field
    // in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.controlView = Utils.findRequiredViewAsType(source, 2131230914, "field 'controlView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay, "method 'pay'");
    viewPay = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps calls pay() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    viewLeftBtn = view;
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
    ShoppingCartVisitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the views are cleared, so any second unbind() call hits the
    // IllegalStateException above.
    this.target = null;

    target.recyclerView = null;
    target.payMoney = null;
    target.controlView = null;

    viewPay.setOnClickListener(null);
    viewPay = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
  }
}
