/*
 * Connects PayChangeFeeActivity's fields to its layout views and sends clicks on pay, close, back
 * and the two payment-method rows to onViewClicked. Back, balance_container and offline_container
 * have no field in the activity. They are looked up only to attach a listener and are kept here
 * for unbind. unbind may run once; it clears every field and removes all five listeners.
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

public class PayChangeFeeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private PayChangeFeeActivity target;

    /**
     * Each stored view is kept only so unbind can remove its click listener.
     */
    private View viewPay;
    private View viewClose;
    private View viewBack;
    private View viewBalanceContainer;
    private View viewOfflineContainer;

    @UiThread
    public PayChangeFeeActivity_ViewBinding(PayChangeFeeActivity target) {
        // Binds against the window's decor view, so setContentView must run first; onCreate calls
        // bind right after it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayChangeFeeActivity_ViewBinding(final PayChangeFeeActivity target, View source) {
        this.target = target;

        View view;
        // Looks up the view and casts it to the field's type in one step; a missing id or wrong
        // type raises an error naming the field.
        target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
        target.usefulMoney = Utils.findRequiredViewAsType(source, R.id.useful_money, "field 'usefulMoney'", TextView.class);
        target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", ImageView.class);
        target.offline = Utils.findRequiredViewAsType(source, R.id.offline, "field 'offline'", ImageView.class);
        // pay is both a field and a click target, so the raw view is looked up first, then cast
        // and also kept for listener removal.
        view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
        target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
        viewPay = view;
        // Every listener forwards to the same onViewClicked, which tells the views apart by id;
        // debouncing drops a click that arrives before the previous one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.msgBig = Utils.findRequiredViewAsType(source, R.id.msg_big, "field 'msgBig'", TextView.class);
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
        target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
        target.okContainer = Utils.findRequiredViewAsType(source, R.id.ok_container, "field 'okContainer'", FrameLayout.class);
        // The description names only the method, because back has no field in the activity and the
        // view is looked up just for its listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two method rows are also click-only; onViewClicked updates the icons in the balance
        // and offline fields when they are tapped.
        view = Utils.findRequiredView(source, R.id.balance_container, "method 'onViewClicked'");
        viewBalanceContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.offline_container, "method 'onViewClicked'");
        viewOfflineContainer = view;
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
        PayChangeFeeActivity target = this.target;
        // target is nulled on the first call, so calling unbind twice throws instead of clearing
        // fields again.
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
        target.payType = null;
        target.createTime = null;
        target.okContainer = null;

        // Each stored view drops its listener so it no longer keeps a reference to the activity
        // after unbinding.
        viewPay.setOnClickListener(null);
        viewPay = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewBalanceContainer.setOnClickListener(null);
        viewBalanceContainer = null;
        viewOfflineContainer.setOnClickListener(null);
        viewOfflineContainer = null;
    }
}
