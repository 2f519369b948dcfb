/*
 * Connects ChangeProductNextActivity's views to its fields and routes clicks on back, add_all and
 * change to its onViewClicked handler. The constructor looks up each id under the source view and
 * throws if a required view is missing or has the wrong type. unbind clears the activity fields
 * and listeners, and a second call throws.
 */
package com.pritedor.mall.module.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ChangeProductNextActivity_ViewBinding implements Unbinder {
  private ChangeProductNextActivity target;

  /**
   * These three views keep listeners, so they are held here to be detached in unbind.
   */
  private View viewBack;

  private View viewAddAll;

  private View viewChange;

  @UiThread
  public ChangeProductNextActivity_ViewBinding(ChangeProductNextActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeProductNextActivity_ViewBinding(final ChangeProductNextActivity target,
      View source) {
    this.target = target;

    View view;
    // back is both a field and a click target, so it is found once as a View and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without listeners are looked up and type-checked in a single call.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.addAllImg = Utils.findRequiredViewAsType(source, R.id.add_all_img, "field 'addAllImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_all, "field 'addAll' and method 'onViewClicked'");
    target.addAll = Utils.castView(view, R.id.add_all, "field 'addAll'", LinearLayout.class);
    viewAddAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.usefulMoney = Utils.findRequiredViewAsType(source, R.id.useful_money, "field 'usefulMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change, "field 'change' and method 'onViewClicked'");
    target.change = Utils.castView(view, R.id.change, "field 'change'", TextView.class);
    viewChange = view;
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
    ChangeProductNextActivity target = this.target;
    // Clearing target on the first call makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.recyclerView = null;
    target.addAllImg = null;
    target.addAll = null;
    target.total = null;
    target.usefulMoney = null;
    target.change = null;

    // Detaching the listeners drops the anonymous classes' reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddAll.setOnClickListener(null);
    viewAddAll = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}
