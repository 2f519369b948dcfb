/*
 * Binds SearchArticleDetailActivity's recycler view and sends debounced clicks on the back button
 * to its back method, keeping that view so that unbind can remove the listener.
 */
package com.pritedor.mall.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class SearchArticleDetailActivity_ViewBinding implements Unbinder {
  private SearchArticleDetailActivity target;

  private View viewIvBack;

  @UiThread
  public SearchArticleDetailActivity_ViewBinding(SearchArticleDetailActivity target) {
    // Searches from the window's decor view, so the bound ids must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchArticleDetailActivity_ViewBinding(final SearchArticleDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if recycler_view is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewIvBack = view;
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
    SearchArticleDetailActivity target = this.target;
    // unbind may run only once; a second call fails instead of touching the cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Clearing the listener drops the view's reference to the captured activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
