/*
 * Connects UploadMaterialActivity's recyclerView and editText fields to their views and routes
 * clicks on the back and upload views to the activity's shared onClick. The clicked view is passed
 * along so onClick can switch on its id. Views are found from the given root, by default the
 * window's decor view, and a lookup fails if a view is missing or has the wrong type. unbind
 * clears the fields, removes both listeners and may run only once.
 */
package com.pritedor.mall.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class UploadMaterialActivity_ViewBinding implements Unbinder {
  private UploadMaterialActivity target;

  private View viewBack;

  private View viewUpload;

  @UiThread
  public UploadMaterialActivity_ViewBinding(UploadMaterialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadMaterialActivity_ViewBinding(final UploadMaterialActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    // Debounced, so a rapid second tap on back does not open a second confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload, "method 'onClick'");
    viewUpload = view;
    // The same debouncing keeps a double tap on upload from starting two publishes.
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
    UploadMaterialActivity target = this.target;
    // Throws on a second call, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.editText = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
  }
}
