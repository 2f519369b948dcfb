/*
 * Looks up the date TextView under the header and stores it in the header's date field. unbind()
 * sets it to null and refuses a second call.
 */
package com.pritedor.mall.module.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

/**
 * Binds the month label of the points calendar header.
 */
public class ScoreDateHeaderView_ViewBinding implements Unbinder {
  private ScoreDateHeaderView target;

  @UiThread
  public ScoreDateHeaderView_ViewBinding(ScoreDateHeaderView target) {
    // The single-argument form uses the header itself as the search root, so its layout must
    // already be inflated.
    this(target, target);
  }

  @UiThread
  public ScoreDateHeaderView_ViewBinding(ScoreDateHeaderView target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreDateHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
