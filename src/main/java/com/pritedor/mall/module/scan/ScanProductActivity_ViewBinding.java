/*
 * Connects ScanProductActivity to its layout. It looks up the back image and the list in the given
 * root view, assigns them to the activity's fields, and attaches debounced click listeners that
 * call back(), onClick() and complete(). Each clicked view is kept in a field so unbind() can
 * remove its listener and drop the reference.
 */
package com.pritedor.mall.module.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ScanProductActivity_ViewBinding implements Unbinder {
  private ScanProductActivity target;

  private View viewBack;

  private View viewOperating;

  private View viewComplete;

  @UiThread
  public ScanProductActivity_ViewBinding(ScanProductActivity target) {
    // With only the activity given, the decor view of its window is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanProductActivity_ViewBinding(final ScanProductActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout, and the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The operating view is only given a listener and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.operating, "method 'onClick'");
    viewOperating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanProductActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.recyclerView = null;

    // Each listener is removed before its reference is dropped, so later clicks no longer reach
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOperating.setOnClickListener(null);
    viewOperating = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
