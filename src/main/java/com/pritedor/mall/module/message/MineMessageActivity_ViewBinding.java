/*
 * Connects MineMessageActivity to its layout. It binds the three date labels, three count badges
 * and three row containers, and attaches debounced click listeners to the containers and the back
 * view. All of them call onViewClicked, which tells them apart by view id. unbind() nulls every
 * bound field and removes all four listeners.
 */
package com.pritedor.mall.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class MineMessageActivity_ViewBinding implements Unbinder {
  private MineMessageActivity target;

  /**
   * Each clicked view is also kept here, so unbind() can remove its listener after the activity's
   * fields are cleared.
   */
  private View viewOrderContainer;

  private View viewExpressContainer;

  private View viewSysContainer;

  private View viewBack;

  @UiThread
  public MineMessageActivity_ViewBinding(MineMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineMessageActivity_ViewBinding(final MineMessageActivity target, View source) {
    this.target = target;

    View view;
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    // The container is both a field and a click target. It is found once as a plain View, then
    // cast for the field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.order_container, "field 'orderContainer' and method 'onViewClicked'");
    target.orderContainer = Utils.castView(view, R.id.order_container, "field 'orderContainer'", LinearLayout.class);
    viewOrderContainer = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not open the order screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expressDate = Utils.findRequiredViewAsType(source, R.id.express_date, "field 'expressDate'", TextView.class);
    target.expressNum = Utils.findRequiredViewAsType(source, R.id.express_num, "field 'expressNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.express_container, "field 'expressContainer' and method 'onViewClicked'");
    target.expressContainer = Utils.castView(view, R.id.express_container, "field 'expressContainer'", LinearLayout.class);
    viewExpressContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sysDate = Utils.findRequiredViewAsType(source, R.id.sys_date, "field 'sysDate'", TextView.class);
    target.sysNum = Utils.findRequiredViewAsType(source, R.id.sys_num, "field 'sysNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sys_container, "field 'sysContainer' and method 'onViewClicked'");
    target.sysContainer = Utils.castView(view, R.id.sys_container, "field 'sysContainer'", LinearLayout.class);
    viewSysContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is only a click target, so it is not stored on the activity. Its id still
    // reaches onViewClicked, which calls finish().
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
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
    MineMessageActivity target = this.target;
    // A second unbind() throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderDate = null;
    target.orderNum = null;
    target.orderContainer = null;
    target.expressDate = null;
    target.expressNum = null;
    target.expressContainer = null;
    target.sysDate = null;
    target.sysNum = null;
    target.sysContainer = null;

    // Listeners are removed through the views held here, because the activity's fields were nulled
    // just above.
    viewOrderContainer.setOnClickListener(null);
    viewOrderContainer = null;
    viewExpressContainer.setOnClickListener(null);
    viewExpressContainer = null;
    viewSysContainer.setOnClickListener(null);
    viewSysContainer = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
