/*
 * Binds MineTeamManagerActivity's tab layout, pager, title and close views, and routes close and
 * back clicks to onViewClicked. The one-argument constructor binds against the window's decor
 * view. unbind clears the fields and listeners and may run only once.
 */
package com.pritedor.mall.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.R;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineTeamManagerActivity_ViewBinding implements Unbinder {
  private MineTeamManagerActivity target;

  private View viewClose;

  private View viewBack;

  @UiThread
  public MineTeamManagerActivity_ViewBinding(MineTeamManagerActivity target) {
    // Uses the whole window as the lookup root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineTeamManagerActivity_ViewBinding(final MineTeamManagerActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, com.pritedor.mall.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.pritedor.mall.R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // close is both a field and a click target, so one lookup serves both: the view is cast into
    // the field and also kept for unbind.
    view = Utils.findRequiredView(source, com.pritedor.mall.R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, com.pritedor.mall.R.id.close, "field 'close'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back has no field; it is looked up only to attach the listener.
    viewBack = Utils.findRequiredView(source, com.pritedor.mall.R.id.back, "method 'onViewClicked'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineTeamManagerActivity target = this.target;
    // Clearing target first makes a repeat call throw rather than clear everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.title = null;
    target.close = null;

    // Detaching the listeners releases their reference to the activity.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
