/*
 * Connects PayPostFeeActivity's annotated fields and click handler to the views under a given
 * root, and undoes that connection in unbind. The constructor looks up each required view by id
 * and casts it to the field's type. For the five clickable ids (pay, close, back,
 * balance_container, offline_container) it installs a DebouncingOnClickListener that forwards to
 * onViewClicked. It keeps those clickable views in private fields so unbind() can later remove
 * their listeners. unbind() clears every target field and may run only once.
 */
package com.pritedor.mall.module.placeorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class PayPostFeeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private PayPostFeeActivity target;

  private View pay;

  private View close;

  private View back;

  /**
   * Holds the balance_container row, not the activity's balance ImageView; the same holds for
   * offline.
   */
  private View balance;

  private View offline;

  @UiThread
  public PayPostFeeActivity_ViewBinding(PayPostFeeActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; the activity
    // calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPostFeeActivity_ViewBinding(final PayPostFeeActivity target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field if the id is missing or the view has another type.
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.usefulMoney = Utils.findRequiredViewAsType(source, R.id.useful_money, "field 'usefulMoney'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", ImageView.class);
    target.offline = Utils.findRequiredViewAsType(source, R.id.offline, "field 'offline'", ImageView.class);
    // pay is both a field and a click target, so it is looked up once, cast for the field, kept
    // for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    pay = view;
    // Forwards to the activity's single onViewClicked, which switches on the view id; the
    // debouncing base filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from the support library's R class, not the app's.
    target.title = Utils.findRequiredViewAsType(source, android.support.v4.R.id.title, "field 'title'", TextView.class);
    target.msgBig = Utils.findRequiredViewAsType(source, R.id.msg_big, "field 'msgBig'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.orderSn = Utils.findRequiredViewAsType(source, R.id.order_sn, "field 'orderSn'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.okContainer = Utils.findRequiredViewAsType(source, R.id.ok_container, "field 'okContainer'", FrameLayout.class);
    // back has only a click handler and no activity field, so it is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_container, "method 'onViewClicked'");
    balance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_container, "method 'onViewClicked'");
    offline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPostFeeActivity target = this.target;
    // A second call fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payMoney = null;
    target.usefulMoney = null;
    target.balance = null;
    target.offline = null;
    target.pay = null;
    target.close = null;
    target.title = null;
    target.msgBig = null;
    target.msg = null;
    target.orderSn = null;
    target.payType = null;
    target.createTime = null;
    target.okContainer = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // handlers.
    pay.setOnClickListener(null);
    pay = null;
    close.setOnClickListener(null);
    close = null;
    back.setOnClickListener(null);
    back = null;
    balance.setOnClickListener(null);
    balance = null;
    offline.setOnClickListener(null);
    offline = null;
  }
}
