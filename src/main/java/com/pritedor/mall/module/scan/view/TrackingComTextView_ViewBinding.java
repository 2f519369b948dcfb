/*
 * Connects TrackingComTextView's comNum field to R.id.com_num and routes taps on R.id.delete to
 * its delete method, undoing both in unbind.
 */
package com.pritedor.mall.module.scan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class TrackingComTextView_ViewBinding implements Unbinder {
  private TrackingComTextView target;

  private View viewDelete;

  @UiThread
  public TrackingComTextView_ViewBinding(TrackingComTextView target) {
    this(target, target);
  }

  @UiThread
  public TrackingComTextView_ViewBinding(final TrackingComTextView target, View source) {
    this.target = target;

    View view;
    target.comNum = Utils.findRequiredViewAsType(source, R.id.com_num, "field 'comNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "method 'delete'");
    viewDelete = view;
    // Debounced, so a quick second tap on delete does not open a second confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackingComTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // unbind throws if it was already called. Afterwards comNum is null, so config must not run on
    // this view again.
    target.comNum = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
