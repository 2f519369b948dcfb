/*
 * ButterKnife binding for InviteExamineActivity. The constructor finds web_view and shareView in
 * the given root view, which defaults to the window's decor view, and assigns them to the
 * activity's fields. It also wires the back view to back() through a debouncing click listener,
 * and unbind undoes all of this.
 */
package com.pritedor.mall.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;
import com.pritedor.mall.WVJB.WVJBWebView;
import com.pritedor.mall.view.SharePopupView;

public class InviteExamineActivity_ViewBinding implements Unbinder {
  private InviteExamineActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View viewBack;

  @UiThread
  public InviteExamineActivity_ViewBinding(InviteExamineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteExamineActivity_ViewBinding(final InviteExamineActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WVJBWebView.class);
    target.sharePopupView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'sharePopupView'", SharePopupView.class);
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
    InviteExamineActivity target = this.target;
    // unbind may run once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.sharePopupView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
