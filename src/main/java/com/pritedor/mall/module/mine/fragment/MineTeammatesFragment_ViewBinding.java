/*
 * Assigns the fragment's recyclerView and refreshLayout from its inflated view; unbind() sets both
 * back to null. A second unbind() throws IllegalStateException, because target is already null.
 */
package com.pritedor.mall.module.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

/**
 * Binds the member list and its pull-to-refresh layout from the fragment's inflated layout.
 */
public class MineTeammatesFragment_ViewBinding implements Unbinder {
  private MineTeammatesFragment target;

  @UiThread
  public MineTeammatesFragment_ViewBinding(MineTeammatesFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so a layout lacking
    // either view fails when binding, not later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineTeammatesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
