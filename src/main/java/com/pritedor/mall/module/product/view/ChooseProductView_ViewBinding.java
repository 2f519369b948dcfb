/*
 * Wires a ChooseProductView to its layout. It finds each required child by id, casts it and stores
 * it in the view's package-private fields. It also routes clicks on single, box, close and confirm
 * to the view's onClick. The clickable views are kept in fields so that unbind can remove their
 * listeners and drop every reference.
 */
package com.pritedor.mall.module.product.view;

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

public class ChooseProductView_ViewBinding implements Unbinder {
    private ChooseProductView target;

    private View viewClose;
    private View viewSingle;
    private View viewBox;
    private View viewConfirm;

    @UiThread
    public ChooseProductView_ViewBinding(ChooseProductView target) {
        // The view itself is the lookup root, because ChooseProductView inflates its layout into
        // itself.
        this(target, target);
    }

    @UiThread
    public ChooseProductView_ViewBinding(final ChooseProductView target, View source) {
        this.target = target;

        View view;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        // Single and box are both stored as fields and given click handlers, so one lookup serves
        // both purposes.
        view = Utils.findRequiredView(source, R.id.single, "field 'single' and method 'onClick'");
        target.single = Utils.castView(view, R.id.single, "field 'single'", TextView.class);
        viewSingle = view;
        // DebouncingOnClickListener forwards a click to doClick and suppresses a rapid repeat of
        // it. That stops a double tap from, for example, calling the confirm listener twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.box, "field 'box' and method 'onClick'");
        target.box = Utils.castView(view, R.id.box, "field 'box'", TextView.class);
        viewBox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.actualNumber = Utils.findRequiredViewAsType(source, R.id.actual_number, "field 'actualNumber'", NumberView.class);
        target.airNumber = Utils.findRequiredViewAsType(source, R.id.air_number, "field 'airNumber'", NumberView.class);
        target.airContainer = Utils.findRequiredViewAsType(source, R.id.air_container, "field 'airContainer'", LinearLayout.class);
        // Close and confirm are looked up only for their click handlers and have no target field.
        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Can run only once; a second call throws because target was already cleared. It nulls the
     * target's view fields and detaches every click listener, so neither the target nor its click
     * handlers are kept alive through the bound views.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChooseProductView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.price = null;
        target.single = null;
        target.box = null;
        target.actualNumber = null;
        target.airNumber = null;
        target.airContainer = null;

        viewSingle.setOnClickListener(null);
        viewSingle = null;
        viewBox.setOnClickListener(null);
        viewBox = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
