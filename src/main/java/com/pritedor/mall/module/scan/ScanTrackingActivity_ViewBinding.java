/*
 * Connects ScanTrackingActivity to its layout. It looks up the number field, courier text, title,
 * next button, courier picker and scan icon in the root view and stores them in the activity. It
 * then routes debounced clicks to next(), onClick(), scan() and the back handlers. The clicked
 * views are kept so unbind() can remove their listeners, after which the activity's bound fields
 * are null.
 */
package com.pritedor.mall.module.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ScanTrackingActivity_ViewBinding implements Unbinder {
  private ScanTrackingActivity target;

  private View viewNext;

  private View viewChooseCom;

  private View viewScan;

  private View viewBack;

  @UiThread
  public ScanTrackingActivity_ViewBinding(ScanTrackingActivity target) {
    // The decor view of the activity's window is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanTrackingActivity_ViewBinding(final ScanTrackingActivity target, View source) {
    this.target = target;

    View view;
    // Views that only need a reference are looked up and cast in one step, while clickable views
    // are found first so a listener can be attached.
    target.trackingNum = Utils.findRequiredViewAsType(source, R.id.tracking_num, "field 'trackingNum'", EditText.class);
    target.trackingComText = Utils.findRequiredViewAsType(source, R.id.tracking_com, "field 'trackingComText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_com, "field 'chooseCom' and method 'onClick'");
    target.chooseCom = Utils.castView(view, R.id.choose_com, "field 'chooseCom'", LinearLayout.class);
    viewChooseCom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'scan'");
    target.scan = Utils.castView(view, R.id.scan, "field 'scan'", ImageView.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    // Both methods bound to the back id share one listener. It calls onViewClicked() and then
    // back(), so onViewClicked always runs before the activity finishes.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked' and method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanTrackingActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackingNum = null;
    target.trackingComText = null;
    target.titleText = null;
    target.next = null;
    target.chooseCom = null;
    target.scan = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewChooseCom.setOnClickListener(null);
    viewChooseCom = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
