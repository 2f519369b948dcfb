/*
 * Connects a TitleView to its layout. Each of the three tab views is looked up once, cast to
 * TextView for its field, and given a debounced listener. That listener passes the clicked view to
 * onViewClicked so the method can switch on its id. showText is bound as a plain View with no
 * listener. unbind clears the four fields and the three listeners, and a second call throws.
 */
package com.pritedor.mall.module.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class TitleView_ViewBinding implements Unbinder {
  private TitleView target;

  /**
   * Each tab view is kept apart from the target's fields so unbind can still detach its listener
   * after those fields are cleared.
   */
  private View viewText1;

  private View viewText2;

  private View viewText3;

  @UiThread
  public TitleView_ViewBinding(TitleView target) {
    this(target, target);
  }

  @UiThread
  public TitleView_ViewBinding(final TitleView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_1, "field 'text1' and method 'onViewClicked'");
    // One lookup serves both the field and the click binding; castView fails with the quoted
    // description if the view is not a TextView.
    target.text1 = Utils.castView(view, R.id.text_1, "field 'text1'", TextView.class);
    viewText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_2, "field 'text2' and method 'onViewClicked'");
    target.text2 = Utils.castView(view, R.id.text_2, "field 'text2'", TextView.class);
    viewText2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_3, "field 'text3' and method 'onViewClicked'");
    target.text3 = Utils.castView(view, R.id.text_3, "field 'text3'", TextView.class);
    viewText3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.showText = Utils.findRequiredView(source, R.id.show_text, "field 'showText'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.showText = null;

    viewText1.setOnClickListener(null);
    viewText1 = null;
    viewText2.setOnClickListener(null);
    viewText2 = null;
    viewText3.setOnClickListener(null);
    viewText3 = null;
  }
}
