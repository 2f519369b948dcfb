/*
 * Connects PaymentDetailActivity's view fields and click handlers to its layout, and undoes that
 * connection on unbind. The constructor finds each required view under the source view, stores it
 * in the activity's fields, and attaches click listeners that call the matching activity method.
 * It also keeps each clickable view in a field of its own. unbind clears the activity's fields and
 * every listener, and may run only once.
 */
package com.pritedor.mall.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class PaymentDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PaymentDetailActivity target;

  /**
   * Keeps the type_0 view so unbind can remove its listener. The view fields below do the same for
   * their own views.
   */
  private View viewType0;

  private View viewType1;

  private View viewType2;

  private View viewType3;

  private View viewFinish;

  private View viewTimePicker;

  private View viewChoose;

  private View viewDim;

  @UiThread
  public PaymentDetailActivity_ViewBinding(PaymentDetailActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentDetailActivity_ViewBinding(final PaymentDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted field name in the message, when the id is
    // missing or the view has the wrong type. A layout change therefore breaks binding at startup
    // rather than at first use.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.chooseContainer = Utils.findRequiredViewAsType(source, R.id.choose_container, "field 'chooseContainer'", FrameLayout.class);
    // The type views are both stored in fields and clickable, so the description names both the
    // field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.type_0, "field 'type0' and method 'onViewClicked'");
    target.type0 = Utils.castView(view, R.id.type_0, "field 'type0'", TextView.class);
    viewType0 = view;
    // The debouncing listener ignores a click that comes right after another one, so a double tap
    // cannot run the handler twice. The tapped view is passed on so onViewClicked(View) can switch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_1, "field 'type1' and method 'onViewClicked'");
    target.type1 = Utils.castView(view, R.id.type_1, "field 'type1'", TextView.class);
    viewType1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_2, "field 'type2' and method 'onViewClicked'");
    target.type2 = Utils.castView(view, R.id.type_2, "field 'type2'", TextView.class);
    viewType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_3, "field 'type3' and method 'onViewClicked'");
    target.type3 = Utils.castView(view, R.id.type_3, "field 'type3'", TextView.class);
    viewType3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The finish button calls the no-argument onViewClicked overload, not the View overload used
    // by the type buttons.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_picker, "method 'onTimePicker'");
    viewTimePicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimePicker();
      }
    });
    // choose and dim only open and close the filter panel, so their views are kept just for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.choose, "method 'onChose'");
    viewChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChose();
      }
    });
    view = Utils.findRequiredView(source, R.id.dim, "method 'dismiss'");
    viewDim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDetailActivity target = this.target;
    // A second call throws instead of reaching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to the views it was bound to.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.time = null;
    target.chooseContainer = null;
    target.type0 = null;
    target.type1 = null;
    target.type2 = null;
    target.type3 = null;

    // Each listener holds the target activity, so removing the listeners stops the views from
    // keeping the activity alive.
    viewType0.setOnClickListener(null);
    viewType0 = null;
    viewType1.setOnClickListener(null);
    viewType1 = null;
    viewType2.setOnClickListener(null);
    viewType2 = null;
    viewType3.setOnClickListener(null);
    viewType3 = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewTimePicker.setOnClickListener(null);
    viewTimePicker = null;
    viewChoose.setOnClickListener(null);
    viewChoose = null;
    viewDim.setOnClickListener(null);
    viewDim = null;
  }
}
