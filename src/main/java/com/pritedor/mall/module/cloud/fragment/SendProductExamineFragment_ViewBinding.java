/*
 * Wires SendProductExamineFragment to its layout by finding the list, the refresh layout and the
 * search box by id and assigning them to the fragment's fields. No click handlers are bound here.
 * unbind nulls those fields and throws IllegalStateException if it is called a second time.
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

public class SendProductExamineFragment_ViewBinding implements Unbinder {
  private SendProductExamineFragment target;

  @UiThread
  public SendProductExamineFragment_ViewBinding(SendProductExamineFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all three views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendProductExamineFragment target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.editText = null;
  }
}
