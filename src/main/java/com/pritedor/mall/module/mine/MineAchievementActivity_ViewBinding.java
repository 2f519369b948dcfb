/*
 * ButterKnife binding for MineAchievementActivity. It finds recyclerView in the given root view,
 * which defaults to the window's decor view, and assigns it to the activity. It also routes clicks
 * on the back view to back() through a debouncing listener, and unbind clears the field and that
 * listener.
 */
package com.pritedor.mall.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class MineAchievementActivity_ViewBinding implements Unbinder {
  private MineAchievementActivity target;

  /**
   * Held so unbind can remove the click listener it set.
   */
  private View viewBack;

  @UiThread
  public MineAchievementActivity_ViewBinding(MineAchievementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAchievementActivity_ViewBinding(final MineAchievementActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    MineAchievementActivity target = this.target;
    // Guards against a second unbind: the target was cleared on the first call, so this one
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
