/*
 * Connects MainSearchActivity's fields to views in its layout and sends clicks on four views to
 * its methods, following ButterKnife's Unbinder contract. The constructor fills seven fields and
 * attaches debouncing click listeners, keeping each clicked view in its own field so that unbind
 * can detach it later. unbind may run only once. It nulls the activity's fields and the listeners,
 * which would otherwise keep a reference to the activity through the target they capture.
 */
package com.pritedor.mall.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.pritedor.mall.R;

public class MainSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null afterwards marks the binding as released.
   */
  private MainSearchActivity target;

  private View viewAllArticle;

  private View viewSearch;

  private View viewClean;

  private View viewIvBack;

  @UiThread
  public MainSearchActivity_ViewBinding(MainSearchActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainSearchActivity_ViewBinding(final MainSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the stated class; the quoted
    // text names the member in that error.
    target.allTag = Utils.findRequiredViewAsType(source, R.id.all_tag, "field 'allTag'", TagContainerLayout.class);
    target.historyTag = Utils.findRequiredViewAsType(source, R.id.history_tag, "field 'historyTag'", TagContainerLayout.class);
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'searchContainer'", LinearLayout.class);
    target.resultContainer = Utils.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", LinearLayout.class);
    target.articleContainer = Utils.findRequiredViewAsType(source, R.id.article_container, "field 'articleContainer'", LinearLayout.class);
    target.editKey = Utils.findRequiredViewAsType(source, R.id.edit_key, "field 'editKey'", EditText.class);
    // all_article is both a field and a click target, so it is found once untyped for the listener
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.all_article, "field 'allArticle' and method 'moreArticle'");
    target.allArticle = Utils.castView(view, R.id.all_article, "field 'allArticle'", TextView.class);
    viewAllArticle = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap calls moreArticle
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.clean, "method 'onViewClicked'");
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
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
    MainSearchActivity target = this.target;
    // A second unbind fails here rather than dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allTag = null;
    target.historyTag = null;
    target.searchContainer = null;
    target.resultContainer = null;
    target.articleContainer = null;
    target.editKey = null;
    target.allArticle = null;

    // Removing each listener breaks the reference from the view back to the activity captured by
    // the anonymous listener.
    viewAllArticle.setOnClickListener(null);
    viewAllArticle = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
