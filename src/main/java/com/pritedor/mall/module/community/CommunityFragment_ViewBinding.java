/*
 * Connects CommunityFragment's annotated fields and click handlers to views found under the given
 * root. The constructor looks up the list and the refresh layout and attaches debounced click
 * listeners to the history and study buttons, and unbind reverses all of it.
 */
package com.pritedor.mall.module.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view it was attached to.
   */
  private View viewHistoryWatch;

  private View viewMyStudy;

  @UiThread public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView lookups throw if the id is absent from source, so the layout and the
    // fragment must agree on these ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.history_watch, "method 'historyWatch'");
    viewHistoryWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.historyWatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_study, "method 'myStudy'");
    viewMyStudy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myStudy();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind fails with IllegalStateException, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;

    viewHistoryWatch.setOnClickListener(null);
    viewHistoryWatch = null;
    viewMyStudy.setOnClickListener(null);
    viewMyStudy = null;
  }
}
