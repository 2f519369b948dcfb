/*
 * Connects ApplyRechargeActivity's payee label and amount field to its layout and routes the
 * submit and back clicks to the activity; unbind undoes it.
 */
package com.pritedor.mall.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

/**
 * Kept as fields until unbind(): the activity target, plus the submit and back views so their
 * click listeners can be detached there.
 */
public class ApplyRechargeActivity_ViewBinding implements Unbinder {
  private ApplyRechargeActivity target;

  private View viewSubmit;

  private View viewBack;

  @UiThread
  public ApplyRechargeActivity_ViewBinding(ApplyRechargeActivity target) {
    // This form searches the activity window's decor view, so the activity's content view must be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRechargeActivity_ViewBinding(final ApplyRechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.upUser = Utils.findRequiredViewAsType(source, R.id.up_user, "field 'upUser'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    viewSubmit = view;
    // A DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls submit() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so its fields can still be cleared after this.target
    // is nulled. A null target means unbind() already ran, and a second call throws.
    ApplyRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upUser = null;
    target.amount = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
