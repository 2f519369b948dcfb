/*
 * Fills ExamineDetailFragment's three @BindView fields with views looked up by id in the given
 * root view. unbind nulls those fields again and may be called only once.
 */
package com.pritedor.mall.module.cloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ExamineDetailFragment_ViewBinding implements Unbinder {
  private ExamineDetailFragment target;

  @UiThread
  public ExamineDetailFragment_ViewBinding(ExamineDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineDetailFragment target = this.target;
    // A second unbind throws. Clearing this.target first means the binding no longer references
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.editText = null;
  }
}
