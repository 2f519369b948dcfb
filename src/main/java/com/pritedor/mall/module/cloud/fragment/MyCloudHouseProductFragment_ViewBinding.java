/*
 * Wires MyCloudHouseProductFragment to its layout by finding each bound view by id in the given
 * root and assigning it to the fragment's field. Clicks on add_all and send go to onViewClicked
 * through debouncing listeners. The constructor must run before the fragment touches these fields.
 * unbind nulls them and detaches the click listeners, and it may run only once.
 */
package com.pritedor.mall.module.cloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class MyCloudHouseProductFragment_ViewBinding implements Unbinder {
  private MyCloudHouseProductFragment target;

  /**
   * Kept so that unbind can remove the click listeners after the fragment's own fields have been
   * nulled.
   */
  private View viewAddAll;

  private View viewSend;

  @UiThread
  public MyCloudHouseProductFragment_ViewBinding(final MyCloudHouseProductFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.addAllImg = Utils.findRequiredViewAsType(source, R.id.add_all_img, "field 'addAllImg'", ImageView.class);
    // This one lookup serves both as the field value and as the click source for onViewClicked.
    view = Utils.findRequiredView(source, R.id.add_all, "field 'addAll' and method 'onViewClicked'");
    target.addAll = Utils.castView(view, R.id.add_all, "field 'addAll'", LinearLayout.class);
    viewAddAll = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap does not
    // flip select-all twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.productNumber = Utils.findRequiredViewAsType(source, R.id.product_number, "field 'productNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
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
    MyCloudHouseProductFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.addAllImg = null;
    target.addAll = null;
    target.productNumber = null;
    target.send = null;

    // Clearing the listeners stops these views from still calling into the fragment after
    // unbinding.
    viewAddAll.setOnClickListener(null);
    viewAddAll = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
