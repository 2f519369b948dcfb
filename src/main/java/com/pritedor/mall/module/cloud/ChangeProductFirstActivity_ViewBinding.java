/*
 * Connects the views of ChangeProductFirstActivity's layout to its fields and sends clicks on the
 * add-all, next, back and detail views to its one onViewClicked handler. The constructor looks up
 * each view by id under the source view and throws when a required one is missing or has the wrong
 * type. unbind then clears the activity's fields and the click listeners, and it may run only once
 * per binding.
 */
package com.pritedor.mall.module.cloud;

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

public class ChangeProductFirstActivity_ViewBinding implements Unbinder {
  private ChangeProductFirstActivity target;

  /**
   * Kept so that unbind can detach the listener. viewNext, viewBack and viewDetail do the same for
   * views that have no field on the activity.
   */
  private View viewAddAll;

  private View viewNext;

  private View viewBack;

  private View viewDetail;

  @UiThread
  public ChangeProductFirstActivity_ViewBinding(ChangeProductFirstActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeProductFirstActivity_ViewBinding(final ChangeProductFirstActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a RecyclerView; the quoted text names the
    // field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.addAllImg = Utils.findRequiredViewAsType(source, R.id.add_all_img, "field 'addAllImg'", ImageView.class);
    // add_all is both stored on the activity and given a listener, so it is looked up once as a
    // plain View and then cast.
    view = Utils.findRequiredView(source, R.id.add_all, "field 'addAll' and method 'onViewClicked'");
    target.addAll = Utils.castView(view, R.id.add_all, "field 'addAll'", LinearLayout.class);
    viewAddAll = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.productNumber = Utils.findRequiredViewAsType(source, R.id.product_number, "field 'productNumber'", TextView.class);
    // next has no activity field, so only its click is bound here; back and detail below are
    // handled the same way.
    view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail, "method 'onViewClicked'");
    viewDetail = view;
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
    ChangeProductFirstActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.addAllImg = null;
    target.addAll = null;
    target.productNumber = null;

    // Removing each listener drops the anonymous classes' reference to the activity along with the
    // view reference.
    viewAddAll.setOnClickListener(null);
    viewAddAll = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDetail.setOnClickListener(null);
    viewDetail = null;
  }
}
