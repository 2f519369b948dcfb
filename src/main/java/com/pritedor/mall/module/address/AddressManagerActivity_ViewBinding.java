/*
 * Connects AddressManagerActivity to its layout: it looks up the recycler view for the activity's
 * recyclerView field and wires the add_address and back views to the activity's onClick and back
 * methods. The views that receive listeners are kept in fields so unbind can detach them and drop
 * every reference to the activity.
 */
package com.pritedor.mall.module.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class AddressManagerActivity_ViewBinding implements Unbinder {
  private AddressManagerActivity target;

  private View viewAddAddress;

  private View viewBack;

  @UiThread
  public AddressManagerActivity_ViewBinding(AddressManagerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressManagerActivity_ViewBinding(final AddressManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field or method if the id is missing from the
    // layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_address, "method 'onClick'");
    viewAddAddress = view;
    // The debouncing listener ignores repeat clicks until the main thread has handled the first,
    // so a quick double tap opens the edit screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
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
    AddressManagerActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
