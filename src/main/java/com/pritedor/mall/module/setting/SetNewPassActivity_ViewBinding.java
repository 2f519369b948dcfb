/*
 * Binds a SetNewPassActivity's two password inputs, its delete icon and its confirm button to the
 * activity's fields, and sends clicks on the delete icon, the confirm button and the back view to
 * its one onViewClicked method. The constructor looks up each view in the source tree and casts it
 * to the widget type the field expects. It keeps the three clickable views in private fields so
 * that unbind can detach their listeners. unbind can run only once; a second call throws.
 */
package com.pritedor.mall.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class SetNewPassActivity_ViewBinding implements Unbinder {
  private SetNewPassActivity target;

  private View viewDeleteCode;

  private View viewBack;

  private View viewConfirm;

  @UiThread
  public SetNewPassActivity_ViewBinding(SetNewPassActivity target) {
    // With only the activity given, lookups search the window's decor view, so any view in the
    // activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNewPassActivity_ViewBinding(final SetNewPassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or has
    // another widget type, so a layout change fails here rather than as a later null field.
    target.editPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'editPass'", EditText.class);
    target.editNewPass = Utils.findRequiredViewAsType(source, R.id.edit_new_pass, "field 'editNewPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_code, "field 'deleteCode' and method 'onViewClicked'");
    target.deleteCode = Utils.castView(view, R.id.delete_code, "field 'deleteCode'", ImageView.class);
    viewDeleteCode = view;
    // The debouncing listener ignores a second tap that arrives before the first one is handled.
    // All three views call the same onViewClicked, so the activity must tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view has no field on the activity and is kept here only so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNewPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are reset means any later unbind call hits the check above
    // and throws.
    this.target = null;

    target.editPass = null;
    target.editNewPass = null;
    target.deleteCode = null;
    target.confirm = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, which the
    // views would otherwise keep alive.
    viewDeleteCode.setOnClickListener(null);
    viewDeleteCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
