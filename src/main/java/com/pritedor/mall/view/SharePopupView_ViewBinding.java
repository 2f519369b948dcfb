/*
 * ButterKnife binding for SharePopupView that finds the backdrop, the panel and five share buttons
 * in the source view, stores them in the target's fields, and attaches debounced click listeners
 * that call dismiss for the backdrop and onShare for each button. It also keeps its own reference
 * to every clickable view, so unbind can detach the listeners after the target's fields are
 * cleared. It must be built after the layout is inflated, and unbind may run only once.
 */
package com.pritedor.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class SharePopupView_ViewBinding implements Unbinder {
  private SharePopupView target;

  /**
   * Copies of each view that got a click listener; the target's fields are nulled on unbind, so
   * these are what let the listeners be removed.
   */
  private View dimmedViewRef;
  private View shareWeChatViewRef;
  private View shareQQViewRef;
  private View shareTimelineViewRef;
  private View shareLinkViewRef;
  private View shareSinaViewRef;

  @UiThread
  public SharePopupView_ViewBinding(SharePopupView target) {
    // The popup is its own source, so the lookups search its inflated children.
    this(target, target);
  }

  @UiThread
  public SharePopupView_ViewBinding(final SharePopupView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description names the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.popup_dimmed, "field 'dimmedView' and method 'dismiss'");
    target.dimmedView = view;
    dimmedViewRef = view;
    // The debouncing listener ignores clicks that follow one another before it is re-enabled, so a
    // quick double tap calls dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    // The panel has no click handler, so it is assigned without a cast or a stored reference.
    target.popupContainer = Utils.findRequiredView(source, R.id.popup_container, "field 'popupContainer'");
    view = Utils.findRequiredView(source, R.id.share_wechat, "field 'shareWeChat' and method 'onShare'");
    // castView throws with the field description if the found view is not a Button.
    target.shareWeChat = Utils.castView(view, R.id.share_wechat, "field 'shareWeChat'", Button.class);
    shareWeChatViewRef = view;
    // Each share listener passes the clicked view on, so onShare can pick the platform by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "field 'shareQQ' and method 'onShare'");
    target.shareQQ = Utils.castView(view, R.id.share_qq, "field 'shareQQ'", Button.class);
    shareQQViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline, "field 'shareTimeline' and method 'onShare'");
    target.shareTimeline = Utils.castView(view, R.id.share_timeline, "field 'shareTimeline'", Button.class);
    shareTimelineViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    // The link button is routed to onShare as well, through the same debounced listener as the
    // other share buttons.
    view = Utils.findRequiredView(source, R.id.share_link, "field 'shareLink' and method 'onShare'");
    target.shareLink = Utils.castView(view, R.id.share_link, "field 'shareLink'", Button.class);
    shareLinkViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_sina, "field 'shareSina' and method 'onShare'");
    target.shareSina = Utils.castView(view, R.id.share_sina, "field 'shareSina'", Button.class);
    shareSinaViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePopupView target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared through the local copy, because this.target is already null.
    target.dimmedView = null;
    target.popupContainer = null;
    target.shareWeChat = null;
    target.shareQQ = null;
    target.shareTimeline = null;
    target.shareLink = null;
    target.shareSina = null;

    // Listeners are removed through the stored references, since the target's fields were just
    // nulled.
    dimmedViewRef.setOnClickListener(null);
    dimmedViewRef = null;
    shareWeChatViewRef.setOnClickListener(null);
    shareWeChatViewRef = null;
    shareQQViewRef.setOnClickListener(null);
    shareQQViewRef = null;
    shareTimelineViewRef.setOnClickListener(null);
    shareTimelineViewRef = null;
    shareLinkViewRef.setOnClickListener(null);
    shareLinkViewRef = null;
    shareSinaViewRef.setOnClickListener(null);
    shareSinaViewRef = null;
  }
}
