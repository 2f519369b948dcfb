/*
 * ButterKnife binding for ActivityAlertPopupView: the constructor looks up the dimmed layer,
 * container and image in the given source view, assigns them to the target's fields and attaches
 * click listeners that call the target's close and image handlers. It keeps references to the
 * three clickable views so unbind can detach their listeners and clear the target's fields.
 */
package com.pritedor.mall.module.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class ActivityAlertPopupView_ViewBinding implements Unbinder {
  private ActivityAlertPopupView target;

  private View viewPopupDimmedRef;
  private View viewImageBgRef;
  private View viewCloseRef;

  @UiThread
  public ActivityAlertPopupView_ViewBinding(ActivityAlertPopupView target) {
    // Uses the popup itself as the source, since its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public ActivityAlertPopupView_ViewBinding(final ActivityAlertPopupView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing, naming the field and
    // method that need it.
    view = Utils.findRequiredView(source, R.id.popup_dimmed, "field 'dimmedView' and method 'onCloseView'");
    target.dimmedView = view;
    viewPopupDimmedRef = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too close together, so one tap
    // does not run the close handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseView();
      }
    });
    target.containerView = Utils.findRequiredViewAsType(source, R.id.popup_container, "field 'containerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.image_bg, "field 'imageBg' and method 'onButtonOk'");
    target.imageBg = Utils.castView(view, R.id.image_bg, "field 'imageBg'", ImageView.class);
    viewImageBgRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOk();
      }
    });
    // view_close has no field on the target; it is only looked up to route its clicks to
    // onCloseView, like the dimmed layer.
    view = Utils.findRequiredView(source, R.id.view_close, "method 'onCloseView'");
    viewCloseRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAlertPopupView target = this.target;
    // target doubles as the bound flag: it is cleared here, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimmedView = null;
    target.containerView = null;
    target.imageBg = null;

    // Detaching the listeners ends their references to the target, and the fields are nulled so
    // the binding holds no views.
    viewPopupDimmedRef.setOnClickListener(null);
    viewPopupDimmedRef = null;
    viewImageBgRef.setOnClickListener(null);
    viewImageBgRef = null;
    viewCloseRef.setOnClickListener(null);
    viewCloseRef = null;
  }
}
