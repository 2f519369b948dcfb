/*
 * Connects the DetailHeaderView fields to views found under a source view, and sends clicks on the
 * copy button to onViewClicked through a debouncing listener. Construction looks up each required
 * view and fails if one is missing or has the wrong type. unbind clears the fields and detaches
 * the listener, and it may run only once.
 */
package com.pritedor.mall.module.message.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class DetailHeaderView_ViewBinding implements Unbinder {
  private DetailHeaderView target;

  private View viewCopy;

  @UiThread
  public DetailHeaderView_ViewBinding(DetailHeaderView target) {
    // The target is also the root to search, as when a custom view binds its own inflated
    // children.
    this(target, target);
  }

  @UiThread
  public DetailHeaderView_ViewBinding(final DetailHeaderView target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.size = Utils.findRequiredViewAsType(source, com.pritedor.mall.R.id.size, "field 'size'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, com.pritedor.mall.R.id.status, "field 'status'", TextView.class);
    target.comName = Utils.findRequiredViewAsType(source, com.pritedor.mall.R.id.com_name, "field 'comName'", TextView.class);
    target.comCode = Utils.findRequiredViewAsType(source, com.pritedor.mall.R.id.com_code, "field 'comCode'", TextView.class);
    view = Utils.findRequiredView(source, com.pritedor.mall.R.id.copy, "method 'onViewClicked'");
    viewCopy = view;
    // The debouncing listener drops clicks that follow too closely, so one quick double tap copies
    // once.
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
    DetailHeaderView target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.size = null;
    target.status = null;
    target.comName = null;
    target.comCode = null;

    // The listener is removed so the button no longer holds a closure that points at the released
    // target.
    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}
