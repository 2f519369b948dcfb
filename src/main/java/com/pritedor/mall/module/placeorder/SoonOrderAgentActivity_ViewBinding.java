/*
 * Connects a SoonOrderAgentActivity's list, total label and select-all icon to its fields, and
 * sends clicks on the select-all, pay and back views to its onClick, pay and back methods through
 * debouncing listeners. The one-argument constructor searches the window's decor view, and the
 * two-argument form searches any root passed in. unbind reverses all of this once: it clears the
 * target's view fields and takes each click listener off its view.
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

public class SoonOrderAgentActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs; null afterward marks the bindings as already cleared.
     */
    private SoonOrderAgentActivity target;

    /**
     * Kept only so unbind can remove the listener attached to this view.
     */
    private View viewAddAll;
    private View viewPay;
    private View viewBack;

    @UiThread
    public SoonOrderAgentActivity_ViewBinding(SoonOrderAgentActivity target) {
        // Using the decor view as the root lets the lookups below reach any view inside the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SoonOrderAgentActivity_ViewBinding(final SoonOrderAgentActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
        target.addAllImage = Utils.findRequiredViewAsType(source, R.id.add_all_img, "field 'addAllImage'", ImageView.class);
        // The description string appears in the error raised when source holds no view with this
        // id.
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
        SoonOrderAgentActivity target = this.target;
        // A second unbind call fails here rather than touching fields that were already cleared.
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
