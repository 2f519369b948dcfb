/*
 * Connects a ShowSuccessView to its layout. The constructor finds the message, score and container
 * views in the source view and stores them in the target's fields. It also routes clicks on the
 * close view to onViewClicked through a debounced listener. unbind undoes this once, clearing the
 * fields and the listener.
 */
package com.pritedor.mall.module.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ShowSuccessView_ViewBinding implements Unbinder {
  private ShowSuccessView target;

  /**
   * Kept so unbind can detach the click listener, because the target has no field for the close
   * view.
   */
  private View viewClose;

  @UiThread
  public ShowSuccessView_ViewBinding(ShowSuccessView target) {
    this(target, target);
  }

  @UiThread
  public ShowSuccessView_ViewBinding(final ShowSuccessView target, View source) {
    this.target = target;

    View view;
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    viewClose = view;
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
    ShowSuccessView target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.score = null;
    target.container = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
