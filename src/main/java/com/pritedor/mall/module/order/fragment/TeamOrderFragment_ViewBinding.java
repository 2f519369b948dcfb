/*
 * Binds TeamOrderFragment's recyclerView and refreshLayout fields to views found by id under the
 * given root view, and clears them again on unbind.
 */
package com.pritedor.mall.module.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class TeamOrderFragment_ViewBinding implements Unbinder {
  private TeamOrderFragment target;

  @UiThread
  public TeamOrderFragment_ViewBinding(TeamOrderFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws, naming the quoted field, if the view is missing or of
    // the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamOrderFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
