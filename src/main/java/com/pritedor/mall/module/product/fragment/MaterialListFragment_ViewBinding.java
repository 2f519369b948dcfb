/*
 * Connects the fragment's recyclerView and refreshLayout fields to views in the inflated layout,
 * and clears them again on unbind. If a required view is missing or has the wrong type, the
 * constructor throws.
 */
package com.pritedor.mall.module.product.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class MaterialListFragment_ViewBinding implements Unbinder {
    private MaterialListFragment target;

    @UiThread
    public MaterialListFragment_ViewBinding(MaterialListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialListFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the fragment's null checks in loadData keep late replies from
        // touching the views.
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
