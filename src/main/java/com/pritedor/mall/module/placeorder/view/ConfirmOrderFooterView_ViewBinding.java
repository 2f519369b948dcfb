/*
 * Wires the annotated fields of ConfirmOrderFooterView to views found in the source view, and
 * routes clicks on use_integration to onClick through a debouncing listener. unbind reverses this
 * once: it nulls the fields and detaches the click listener. A second call to unbind throws
 * IllegalStateException.
 */
package com.pritedor.mall.module.placeorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ConfirmOrderFooterView_ViewBinding implements Unbinder {
  private ConfirmOrderFooterView target;

  /**
   * This reference is kept only so that unbind can remove the click listener after the fields are
   * nulled.
   */
  private View viewUseIntegration;

  @UiThread
  public ConfirmOrderFooterView_ViewBinding(ConfirmOrderFooterView target) {
    this(target, target);
  }

  @UiThread
  public ConfirmOrderFooterView_ViewBinding(final ConfirmOrderFooterView target, View source) {
    this.target = target;

    View view;
    target.dispatchMoney = Utils.findRequiredViewAsType(source, R.id.dispatch_money, "field 'dispatchMoney'", TextView.class);
    target.integration = Utils.findRequiredViewAsType(source, R.id.integration, "field 'integration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.use_integration, "field 'useIntegration' and method 'onClick'");
    target.useIntegration = Utils.castView(view, R.id.use_integration, "field 'useIntegration'", ImageView.class);
    viewUseIntegration = view;
    // DebouncingOnClickListener ignores further clicks until the main loop has run once after a
    // handled click, so a quick double tap flips the toggle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.scoreContainer = Utils.findRequiredViewAsType(source, R.id.score_container, "field 'scoreContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderFooterView target = this.target;
    // A null target marks the binding as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dispatchMoney = null;
    target.integration = null;
    target.useIntegration = null;
    target.scoreContainer = null;

    viewUseIntegration.setOnClickListener(null);
    viewUseIntegration = null;
  }
}
