/*
 * Binds ProductMaterialFragment to its layout. The all, mine and store labels are found, stored on
 * the fragment and routed to onViewClicked, and the upload view is routed to uploadMaterial. Each
 * listener is debounced against rapid repeat clicks. The four clickable views are kept so unbind
 * can remove their listeners after clearing the fragment's fields, and unbind throws if called a
 * second time.
 */
package com.pritedor.mall.module.product.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bilibili.boxing_impl.R;

public class ProductMaterialFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding was already released.
   */
  private ProductMaterialFragment target;

  /**
   * This and the next three view fields exist only so unbind can detach their listeners.
   */
  private View allView;

  private View mineView;

  private View storeView;

  private View uploadView;

  @UiThread
  public ProductMaterialFragment_ViewBinding(final ProductMaterialFragment target, View source) {
    this.target = target;

    View view;
    // all is looked up through the R class imported here, while the other ids use com.pritedor.mall.R;
    // each must match an id in the inflated layout.
    view = Utils.findRequiredView(source, R.id.all, "field 'all' and method 'onViewClicked'");
    // castView throws if the view found under this id is not a TextView.
    target.all = Utils.castView(view, R.id.all, "field 'all'", TextView.class);
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three tab listeners share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.pritedor.mall.R.id.mine, "field 'mine' and method 'onViewClicked'");
    target.mine = Utils.castView(view, com.pritedor.mall.R.id.mine, "field 'mine'", TextView.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.pritedor.mall.R.id.store, "field 'store' and method 'onViewClicked'");
    target.store = Utils.castView(view, com.pritedor.mall.R.id.store, "field 'store'", TextView.class);
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // upload has no field on the fragment; it is looked up only for its click listener.
    view = Utils.findRequiredView(source, com.pritedor.mall.R.id.upload, "method 'uploadMaterial'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadMaterial();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductMaterialFragment target = this.target;
    // The target doubles as the bound flag; it is cleared before any field, so a repeat call is
    // caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed layout.
    target.all = null;
    target.mine = null;
    target.store = null;

    // Each listener is removed before the view reference is dropped, so the views no longer point
    // back to the fragment.
    allView.setOnClickListener(null);
    allView = null;
    mineView.setOnClickListener(null);
    mineView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
