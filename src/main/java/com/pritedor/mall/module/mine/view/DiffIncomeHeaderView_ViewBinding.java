/*
 * Binds the money text of a DiffIncomeHeaderView and routes clicks on the change view to its
 * onViewClicked, then undoes both in unbind. The clicked view is kept in viewChange so unbind can
 * detach the listener, and a second unbind throws.
 */
package com.pritedor.mall.module.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class DiffIncomeHeaderView_ViewBinding implements Unbinder
{
    private DiffIncomeHeaderView target;

    private View viewChange;

    @UiThread
    public DiffIncomeHeaderView_ViewBinding(DiffIncomeHeaderView target) {
        this(target, target);
    }

    @UiThread
    public DiffIncomeHeaderView_ViewBinding(final DiffIncomeHeaderView target, View source) {
        this.target = target;

        View view;
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        view = Utils.findRequiredView(source, R.id.change, "method 'onViewClicked'");
        viewChange = view;
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
        // so a double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiffIncomeHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.money = null;

        // Removing the listener stops the anonymous class, which captures target, from keeping the
        // header reachable through the clicked view.
        viewChange.setOnClickListener(null);
        viewChange = null;
    }
}
