/*
 * Connects RechargeExamineActivity's list, refresh layout and finish button to its layout, and
 * unbind undoes the connection. The finish click goes through a debouncing listener to
 * onViewClicked. The button view is kept in viewFinish so unbind can remove that listener.
 */
package com.pritedor.mall.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class RechargeExamineActivity_ViewBinding implements Unbinder {
  private RechargeExamineActivity target;

  private View viewFinish;

  @UiThread
  public RechargeExamineActivity_ViewBinding(RechargeExamineActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeExamineActivity_ViewBinding(final RechargeExamineActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at once, with the quoted field name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    viewFinish = view;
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
    RechargeExamineActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;

    // Removing the listener stops the button from keeping the activity alive through target.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
