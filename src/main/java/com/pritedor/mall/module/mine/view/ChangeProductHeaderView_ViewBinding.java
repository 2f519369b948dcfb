/*
 * Fills ChangeProductHeaderView's money label from the view's own children and sets it back to
 * null on unbind().
 */
package com.pritedor.mall.module.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

/**
 * Binds the money field of ChangeProductHeaderView; unbind() may run once only.
 */
public class ChangeProductHeaderView_ViewBinding implements Unbinder {
  private ChangeProductHeaderView target;

  @UiThread
  public ChangeProductHeaderView_ViewBinding(ChangeProductHeaderView target) {
    // The view is both target and source, so the money id is looked up among its own descendants,
    // and those must already be inflated.
    this(target, target);
  }

  @UiThread
  public ChangeProductHeaderView_ViewBinding(ChangeProductHeaderView target, View source) {
    this.target = target;

    // Throws if no TextView with this id is found, and the quoted field name appears in the
    // message.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeProductHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money = null;
  }
}
