/*
 * Connects IntegrationView's layout to its fields and click handlers. Each id is looked up under
 * the source view, cast to the field's type and stored on the target. Clicks on close, cut, add
 * and confirm are routed to onViewClicked, and clicks on content_container go to onClick. unbind()
 * reverses this by nulling the fields and removing each listener, and it may be called only once.
 */
package com.pritedor.mall.module.placeorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class IntegrationView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second call is detected.
   */
  private IntegrationView target;

  /**
   * These references exist so unbind() can remove the listeners; content_container has no field on
   * the target, so containerClickView is its only reference here.
   */
  private View closeClickView;
  private View cutClickView;
  private View addClickView;
  private View confirmClickView;
  private View containerClickView;

  @UiThread
  public IntegrationView_ViewBinding(IntegrationView target) {
    // IntegrationView inflates its layout into itself, so the target also serves as the root to
    // search.
    this(target, target);
  }

  @UiThread
  public IntegrationView_ViewBinding(final IntegrationView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in the
    // error message.
    target.dim = Utils.findRequiredView(source, R.id.dim, "field 'dim'");
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeClickView = view;
    // DebouncingOnClickListener shares one flag across its instances, so after a tap on any bound
    // view further taps are ignored until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.usefulScore = Utils.findRequiredViewAsType(source, R.id.useful_score, "field 'usefulScore'", TextView.class);
    target.cutView = Utils.findRequiredView(source, R.id.cut_view, "field 'cutView'");
    view = Utils.findRequiredView(source, R.id.cut, "field 'cut' and method 'onViewClicked'");
    target.cut = Utils.castView(view, R.id.cut, "field 'cut'", LinearLayout.class);
    cutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.useScore = Utils.findRequiredViewAsType(source, R.id.use_score, "field 'useScore'", TextView.class);
    target.addView0 = Utils.findRequiredView(source, R.id.add_view_0, "field 'addView0'");
    target.addView1 = Utils.findRequiredView(source, R.id.add_view_1, "field 'addView1'");
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", RelativeLayout.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.integrationMoney = Utils.findRequiredViewAsType(source, R.id.integration_money, "field 'integrationMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Nothing is assigned to the target; the view is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.content_container, "method 'onClick'");
    containerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegrationView target = this.target;
    // A second unbind() fails here instead of touching references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dim = null;
    target.close = null;
    target.usefulScore = null;
    target.cutView = null;
    target.cut = null;
    target.useScore = null;
    target.addView0 = null;
    target.addView1 = null;
    target.add = null;
    target.integrationMoney = null;
    target.confirm = null;

    // Removing listeners keeps later taps from calling into the target after unbinding.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    cutClickView.setOnClickListener(null);
    cutClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    containerClickView.setOnClickListener(null);
    containerClickView = null;
  }
}
