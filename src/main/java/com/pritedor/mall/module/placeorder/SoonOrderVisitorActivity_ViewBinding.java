/*
 * Connects a SoonOrderVisitorActivity's list, total label and select-all icon to its fields, and
 * sends clicks on the select-all, pay and back views to onClick, pay and back through debouncing
 * listeners. The one-argument constructor searches the window's decor view. unbind may run only
 * once: it clears those fields and removes each listener so the views stop calling into the
 * activity.
 */
package com.pritedor.mall.module.placeorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class SoonOrderVisitorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterward signals that the bindings are cleared.
   */
  private SoonOrderVisitorActivity target;

  /**
   * Each stored click view exists so unbind can remove the listener it was given.
   */
  private View viewAddAll;

  private View viewPay;

  private View viewBack;

  @UiThread
  public SoonOrderVisitorActivity_ViewBinding(SoonOrderVisitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoonOrderVisitorActivity_ViewBinding(final SoonOrderVisitorActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.addAllImage = Utils.findRequiredViewAsType(source, R.id.add_all_img, "field 'addAllImage'", ImageView.class);
    // The description string is reported in the error raised when source has no view with this id.
    view = Utils.findRequiredView(source, R.id.add_all, "method 'onClick'");
    viewAddAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "method 'pay'");
    viewPay = view;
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
    SoonOrderVisitorActivity target = this.target;
    // Calling unbind a second time throws here instead of dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.payMoney = null;
    target.addAllImage = null;

    viewAddAll.setOnClickListener(null);
    viewAddAll = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
