/*
 * Wires ProductDetailActivity's annotated fields and click methods to views in its layout, as
 * ButterKnife.bind does for the activity. The constructor looks up each required view by id and
 * fails if one is missing or of the wrong type. It then attaches debounced click listeners for
 * share and back, keeping the clicked views so unbind can detach those listeners later. unbind may
 * run only once.
 */
package com.pritedor.mall.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;
import com.pritedor.mall.view.SharePopupView;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  private View viewShare;

  private View viewBack;

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // With no explicit root, views are searched from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.sharePopupView = Utils.findRequiredViewAsType(source, R.id.share_popup_view, "field 'sharePopupView'", SharePopupView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    viewShare = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls share only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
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
    ProductDetailActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.sharePopupView = null;
    target.viewPager = null;

    viewShare.setOnClickListener(null);
    viewShare = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
