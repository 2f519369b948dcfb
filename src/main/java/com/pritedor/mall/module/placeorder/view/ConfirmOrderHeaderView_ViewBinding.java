/*
 * Wires the fields of ConfirmOrderHeaderView to views in the source view, and sends clicks on
 * express, self and put_address_container to the single onClick(View), which branches on the view
 * id. Each clickable view is also kept in its own field so that unbind can detach its listener.
 * unbind nulls the fields and listeners once, and throws IllegalStateException if it is called
 * again.
 */
package com.pritedor.mall.module.placeorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ConfirmOrderHeaderView_ViewBinding implements Unbinder {
  private ConfirmOrderHeaderView target;

  private View viewPutAddressContainer;

  private View viewSelf;

  private View viewExpress;

  @UiThread
  public ConfirmOrderHeaderView_ViewBinding(ConfirmOrderHeaderView target) {
    // The header itself is used as the source, which matches its constructor inflating the layout
    // into itself before binding.
    this(target, target);
  }

  @UiThread
  public ConfirmOrderHeaderView_ViewBinding(final ConfirmOrderHeaderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.express, "field 'express' and method 'onClick'");
    target.express = Utils.castView(view, R.id.express, "field 'express'", ImageView.class);
    viewExpress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through lets onClick tell the three views apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.self, "field 'self' and method 'onClick'");
    target.self = Utils.castView(view, R.id.self, "field 'self'", ImageView.class);
    viewSelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // addressContainer is both a field and a click source, so it is found with findRequiredView
    // and then cast.
    view = Utils.findRequiredView(source, R.id.put_address_container, "field 'addressContainer' and method 'onClick'");
    target.addressContainer = Utils.castView(view, R.id.put_address_container, "field 'addressContainer'", LinearLayout.class);
    viewPutAddressContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType throws if the id is missing from the source, and names the field in
    // its message.
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.namePhone = Utils.findRequiredViewAsType(source, R.id.name_phone, "field 'namePhone'", TextView.class);
    target.selfContainer = Utils.findRequiredViewAsType(source, R.id.self_container, "field 'selfContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.express = null;
    target.self = null;
    target.addressContainer = null;
    target.address = null;
    target.namePhone = null;
    target.selfContainer = null;

    // The listeners are cleared through the kept view references, because the target's fields have
    // already been set to null.
    viewExpress.setOnClickListener(null);
    viewExpress = null;
    viewSelf.setOnClickListener(null);
    viewSelf = null;
    viewPutAddressContainer.setOnClickListener(null);
    viewPutAddressContainer = null;
  }
}
