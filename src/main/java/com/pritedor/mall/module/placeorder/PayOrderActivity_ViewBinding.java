/*
 * Binds PayOrderActivity's views and click handlers by looking each id up in a source view and
 * assigning the matching field. Seven views get a debounced listener that forwards to the
 * activity's single onClick, which switches on the view id. unbind() reverses this by clearing
 * every field and listener, and may run only once.
 */
package com.pritedor.mall.module.placeorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class PayOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a second unbind finds null here and throws.
   */
  private PayOrderActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener; the name numbers just
   * tell the seven apart.
   */
  private View viewPay;

  private View viewBack;

  private View viewBalanceContainer;

  private View viewOfflineContainer;

  private View viewWechatContainer;

  private View viewAlipayContainer;

  private View viewClose;

  /**
   * Binds against the window's decor view, so every id must be inside the activity's content.
   */
  @UiThread
  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with the quoted field description if the id is missing or of the
   * wrong type, so layout and fields must stay in sync.
   */
  @UiThread
  public PayOrderActivity_ViewBinding(final PayOrderActivity target, View source) {
    this.target = target;

    View view;
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.usefulMoney = Utils.findRequiredViewAsType(source, R.id.useful_money, "field 'usefulMoney'", TextView.class);
    // One lookup serves both the field and the click listener, so the view is looked up and cast
    // as separate steps.
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onClick'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    viewPay = view;
    // The debounced listener drops a click that arrives while another debounced click is still
    // pending, so a double tap on pay does not start two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onClick, which tells them apart by v.getId().
        target.onClick(p0);
      }
    });
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", ImageView.class);
    target.offline = Utils.findRequiredViewAsType(source, R.id.offline, "field 'offline'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.msgBig = Utils.findRequiredViewAsType(source, R.id.msg_big, "field 'msgBig'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.orderSn = Utils.findRequiredViewAsType(source, R.id.order_sn, "field 'orderSn'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.okContainer = Utils.findRequiredViewAsType(source, R.id.ok_container, "field 'okContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_container, "field 'balanceContainer' and method 'onClick'");
    target.balanceContainer = Utils.castView(view, R.id.balance_container, "field 'balanceContainer'", LinearLayout.class);
    viewBalanceContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_container, "field 'offlineContainer' and method 'onClick'");
    target.offlineContainer = Utils.castView(view, R.id.offline_container, "field 'offlineContainer'", LinearLayout.class);
    viewOfflineContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Icons such as this one are only looked up, not clicked; their container is the click target.
    target.weChat = Utils.findRequiredViewAsType(source, R.id.we_chat, "field 'weChat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wechat_container, "field 'wechatContainer' and method 'onClick'");
    target.wechatContainer = Utils.castView(view, R.id.wechat_container, "field 'wechatContainer'", LinearLayout.class);
    viewWechatContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.aliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'aliPay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.alipay_container, "field 'alipayContainer' and method 'onClick'");
    target.alipayContainer = Utils.castView(view, R.id.alipay_container, "field 'alipayContainer'", LinearLayout.class);
    viewAlipayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payStatus = Utils.findRequiredViewAsType(source, R.id.pay_status, "field 'payStatus'", ImageView.class);
  }

  /**
   * Must run on the UI thread after the activity is done with its views; afterwards the fields are
   * null and touching them throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayOrderActivity target = this.target;
    // Guards against double unbinding, which would otherwise fail on the already-null view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the layout be collected even if the activity object lives
    // on.
    target.payMoney = null;
    target.usefulMoney = null;
    target.pay = null;
    target.balance = null;
    target.offline = null;
    target.title = null;
    target.msgBig = null;
    target.msg = null;
    target.orderSn = null;
    target.payType = null;
    target.createTime = null;
    target.okContainer = null;
    target.back = null;
    target.balanceContainer = null;
    target.offlineContainer = null;
    target.weChat = null;
    target.wechatContainer = null;
    target.aliPay = null;
    target.alipayContainer = null;
    target.close = null;
    target.payStatus = null;

    // Listeners are removed before the references are dropped so a late click cannot reach a
    // target with null fields.
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBalanceContainer.setOnClickListener(null);
    viewBalanceContainer = null;
    viewOfflineContainer.setOnClickListener(null);
    viewOfflineContainer = null;
    viewWechatContainer.setOnClickListener(null);
    viewWechatContainer = null;
    viewAlipayContainer.setOnClickListener(null);
    viewAlipayContainer = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
