/*
 * Finds the activity's tab layout and pager by id, assigns them to its fields, and wires the back
 * and search views to the activity's back() and search() methods. unbind reverses all of this,
 * clearing the fields and listeners, and may run only once.
 */
package com.pritedor.mall.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class TeamOrderActivity_ViewBinding implements Unbinder {
  private TeamOrderActivity target;

  private View viewBack;

  private View viewSearch;

  @UiThread
  public TeamOrderActivity_ViewBinding(TeamOrderActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamOrderActivity_ViewBinding(final TeamOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamOrderActivity target = this.target;
    // A null target means unbind already ran; a second call fails here instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
