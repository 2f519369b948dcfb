/*
 * Connects ProductDetailFragment to its inflated layout. The constructor looks up each required
 * view by id, assigns it to the fragment's field, and routes clicks on five views to the
 * fragment's onClick. Each listener is a DebouncingOnClickListener, which drops rapid repeat
 * clicks. The clickable views are kept in fields so unbind can detach their listeners; unbind also
 * nulls every view field on the fragment and can run only once.
 */
package com.pritedor.mall.module.product.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;
import com.pritedor.mall.module.product.view.ChooseProductView;
import com.pritedor.mall.module.product.view.PromotionView;
import com.pritedor.mall.view.NoScrollWebView;
import com.youth.banner.Banner;

public class ProductDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private ProductDetailFragment target;

  /**
   * This and the next four view fields are held only so unbind can remove their click listeners.
   */
  private View saleIconView;

  private View addCarView;

  private View buyView;

  private View callView;

  private View shoppingCartView;

  @UiThread
  public ProductDetailFragment_ViewBinding(final ProductDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.singlePrice = Utils.findRequiredViewAsType(source, R.id.single_price, "field 'singlePrice'", TextView.class);
    target.boxPrice = Utils.findRequiredViewAsType(source, R.id.box_price, "field 'boxPrice'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", NoScrollWebView.class);
    target.chooseProductView = Utils.findRequiredViewAsType(source, R.id.choose_product_view, "field 'chooseProductView'", ChooseProductView.class);
    target.singleContainer = Utils.findRequiredViewAsType(source, R.id.single_container, "field 'singleContainer'", LinearLayout.class);
    target.boxContainer = Utils.findRequiredViewAsType(source, R.id.box_container, "field 'boxContainer'", LinearLayout.class);
    target.singleText = Utils.findRequiredViewAsType(source, R.id.single_text, "field 'singleText'", TextView.class);
    target.promotionView = Utils.findRequiredViewAsType(source, R.id.promotion_view, "field 'promotionView'", PromotionView.class);
    // sale_icon is both a field and a click target, so it is found as a plain View, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.sale_icon, "field 'saleIcon' and method 'onClick'");
    target.saleIcon = Utils.castView(view, R.id.sale_icon, "field 'saleIcon'", TextView.class);
    saleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick, which switches on the view id.
        target.onClick(p0);
      }
    });
    target.btnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'btnContainer'", LinearLayout.class);
    target.scaleContainer = Utils.findRequiredViewAsType(source, R.id.scale_container, "field 'scaleContainer'", LinearLayout.class);
    target.scaleText = Utils.findRequiredViewAsType(source, R.id.scale_text, "field 'scaleText'", TextView.class);
    // add_car, buy, call and shopping_cart have no field; they are looked up only to attach the
    // click listener.
    view = Utils.findRequiredView(source, R.id.add_car, "method 'onClick'");
    addCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "method 'onClick'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call, "method 'onClick'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopping_cart, "method 'onClick'");
    shoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailFragment target = this.target;
    // A second unbind call fails here instead of detaching listeners from views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the destroyed view hierarchy be collected while
    // the fragment object lives on.
    target.banner = null;
    target.name = null;
    target.singlePrice = null;
    target.boxPrice = null;
    target.rate = null;
    target.webView = null;
    target.chooseProductView = null;
    target.singleContainer = null;
    target.boxContainer = null;
    target.singleText = null;
    target.promotionView = null;
    target.saleIcon = null;
    target.btnContainer = null;
    target.scaleContainer = null;
    target.scaleText = null;

    // Removing each listener drops the reference from the view back to this binding and its
    // target.
    saleIconView.setOnClickListener(null);
    saleIconView = null;
    addCarView.setOnClickListener(null);
    addCarView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    callView.setOnClickListener(null);
    callView = null;
    shoppingCartView.setOnClickListener(null);
    shoppingCartView = null;
  }
}
