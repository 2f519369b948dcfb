/*
 * Binds MineSettingFragment's two label fields and attaches a click listener to each of eight
 * rows. Every listener forwards to the fragment's onClick, which switches on the view ID. The
 * constructor does all lookups against the given root view, and unbind reverses them and may be
 * called only once.
 */
package com.pritedor.mall.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class MineSettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private MineSettingFragment target;

  /**
   * Each view field keeps a clicked row so that unbind can remove its listener later.
   */
  private View viewPersonalData;

  private View viewLogout;

  private View viewAgentInfo;

  private View viewCleanCache;

  private View viewBack;

  private View viewFeedBack;

  private View viewUpdate;

  private View viewAboutMall;

  @UiThread
  public MineSettingFragment_ViewBinding(final MineSettingFragment target, View source) {
    this.target = target;

    // Required lookups fail with an error naming the field or method from the quoted text when the
    // ID is missing from the layout.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    viewPersonalData = Utils.findRequiredView(source, R.id.personal_data, "method 'onClick'");
    // Debouncing listeners ignore rapid repeat clicks, so a quick double tap does not run onClick
    // twice.
    viewPersonalData.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for each remaining row: look the view up, keep it, and forward its clicks to
    // target.onClick.
    viewLogout = Utils.findRequiredView(source, R.id.logout, "method 'onClick'");
    viewLogout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewAgentInfo = Utils.findRequiredView(source, R.id.agent_info, "method 'onClick'");
    viewAgentInfo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewCleanCache = Utils.findRequiredView(source, R.id.clean_cache, "method 'onClick'");
    viewCleanCache.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewFeedBack = Utils.findRequiredView(source, R.id.feed_back, "method 'onClick'");
    viewFeedBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewUpdate = Utils.findRequiredView(source, R.id.update, "method 'onClick'");
    viewUpdate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewAboutMall = Utils.findRequiredView(source, R.id.about_mall, "method 'onClick'");
    viewAboutMall.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSettingFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's bound fields are nulled so they no longer point at views from the released
    // layout.
    target.version = null;
    target.cacheSize = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, so the views no
    // longer keep it reachable.
    viewPersonalData.setOnClickListener(null);
    viewPersonalData = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewAgentInfo.setOnClickListener(null);
    viewAgentInfo = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewAboutMall.setOnClickListener(null);
    viewAboutMall = null;
  }
}
