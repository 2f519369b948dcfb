/*
 * Connects a NumberView to its layout. It finds the cut strip and the number field into the view's
 * fields, and sends clicks on the add and cut buttons to the view's onClick. The two button views
 * are kept so that unbind can detach their listeners.
 */
package com.pritedor.mall.module.product.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class NumberView_ViewBinding implements Unbinder {
    private NumberView target;

    private View viewCut;
    private View viewAdd;

    @UiThread
    public NumberView_ViewBinding(NumberView target) {
        this(target, target);
    }

    @UiThread
    public NumberView_ViewBinding(final NumberView target, View source) {
        this.target = target;

        View view;
        target.cutView = Utils.findRequiredView(source, R.id.cut_view, "field 'cutView'");
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cut, "method 'onClick'");
        viewCut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        viewAdd = view;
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
        NumberView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cutView = null;
        target.number = null;

        viewCut.setOnClickListener(null);
        viewCut = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
