/*
 * Binds MainFragment's annotated fields and click methods to views in its inflated layout, then
 * undoes that binding on unbind. The constructor looks up each required view by id and assigns it
 * to the fragment, then attaches listeners that forward clicks to cart(), msg() and search(). It
 * keeps the clickable views so unbind() can detach their listeners later. After unbind() every
 * bound field on the fragment is null.
 */
package com.pritedor.mall.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;
import com.pritedor.mall.module.main.view.ActivityAlertPopupView;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); it doubles as the marker that binding is still
   * active.
   */
  private MainFragment target;

  private View cartView;
  private View msgContainerView;
  private View searchView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails immediately if the id is missing or the view has the wrong type; it
    // does not leave the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.msgNum = Utils.findRequiredViewAsType(source, R.id.msg_num, "field 'msgNum'", TextView.class);
    target.alertPopupView = Utils.findRequiredViewAsType(source, R.id.alert_popup_view, "field 'alertPopupView'", ActivityAlertPopupView.class);
    view = Utils.findRequiredView(source, R.id.shopping_cart, "method 'cart'");
    cartView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cart();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_container, "method 'msg'");
    msgContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msg();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind() throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.msgNum = null;
    target.alertPopupView = null;

    // Detaching listeners removes their references to the fragment, since each anonymous listener
    // captures target.
    cartView.setOnClickListener(null);
    cartView = null;
    msgContainerView.setOnClickListener(null);
    msgContainerView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
