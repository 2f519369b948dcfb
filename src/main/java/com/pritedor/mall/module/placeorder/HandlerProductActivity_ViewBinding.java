/*
 * Connects HandlerProductActivity's view fields to the views in its layout and routes clicks on
 * back, the address row and the pay button to its onViewClicked. The constructor looks up each
 * required view by id and casts it to the field's type. It keeps the three clickable views so
 * unbind can detach their listeners later. unbind may run only once; it clears every field.
 */
package com.pritedor.mall.module.placeorder;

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

public class HandlerProductActivity_ViewBinding implements Unbinder {
    private HandlerProductActivity target;

    /**
     * Held only so unbind can remove the click listener set in the constructor.
     */
    private View viewBack;
    private View viewPutAddressContainer;
    private View viewPay;

    @UiThread
    public HandlerProductActivity_ViewBinding(HandlerProductActivity target) {
        // Binds against the window's decor view, so the content view must already be set; onCreate
        // calls bind right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HandlerProductActivity_ViewBinding(final HandlerProductActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when a required view is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        viewBack = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.namePhone = Utils.findRequiredViewAsType(source, R.id.name_phone, "field 'namePhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.put_address_container, "field 'putAddressContainer' and method 'onViewClicked'");
        target.putAddressContainer = Utils.castView(view, R.id.put_address_container, "field 'putAddressContainer'", LinearLayout.class);
        viewPutAddressContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.addressText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressText'", TextView.class);
        target.productContainer = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'productContainer'", LinearLayout.class);
        target.postFee = Utils.findRequiredViewAsType(source, R.id.post_fee, "field 'postFee'", TextView.class);
        target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
        target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
        viewPay = view;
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
        HandlerProductActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.namePhone = null;
        target.putAddressContainer = null;
        target.addressText = null;
        target.productContainer = null;
        target.postFee = null;
        target.payMoney = null;
        target.pay = null;

        // Removing the listeners stops the views from keeping a reference to the activity through
        // the anonymous listener.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPutAddressContainer.setOnClickListener(null);
        viewPutAddressContainer = null;
        viewPay.setOnClickListener(null);
        viewPay = null;
    }
}
