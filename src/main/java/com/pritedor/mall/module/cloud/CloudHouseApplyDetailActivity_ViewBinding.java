/*
 * Looks up each view of CloudHouseApplyDetailActivity in a source tree and stores it in the
 * activity's matching field. It fails with an exception naming the field when a required id is
 * absent or has the wrong type. The back and copy views are both fields and click targets sharing
 * one handler, so onViewClicked must tell them apart by the view it receives. The raw views are
 * kept so unbind() can detach their listeners and clear every field.
 */
package com.pritedor.mall.module.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

/**
 * Binds CloudHouseApplyDetailActivity's fields and routes clicks on copy and back to
 * onViewClicked; unbind() may run once only.
 */
public class CloudHouseApplyDetailActivity_ViewBinding implements Unbinder {
  private CloudHouseApplyDetailActivity target;

  private View viewBack;

  private View viewCopy;

  @UiThread
  public CloudHouseApplyDetailActivity_ViewBinding(CloudHouseApplyDetailActivity target) {
    // Binds against the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudHouseApplyDetailActivity_ViewBinding(final CloudHouseApplyDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used where the view is needed both as a field and as a
    // listener host, while plain fields use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // Debounced, so rapid repeat taps on back run onViewClicked once; p0 is the tapped view, here
    // back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy, "field 'copy' and method 'onViewClicked'");
    target.copy = Utils.castView(view, R.id.copy, "field 'copy'", TextView.class);
    viewCopy = view;
    // Uses the same handler as back; p0 is the copy view, so the handler has to branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'text3'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    // productContainer and expressDetail are bound as LinearLayout and the rest as TextView, so a
    // type mismatch in the layout throws here rather than later.
    target.productContainer = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'productContainer'", LinearLayout.class);
    target.totalFee = Utils.findRequiredViewAsType(source, R.id.total_fee, "field 'totalFee'", TextView.class);
    target.postFee = Utils.findRequiredViewAsType(source, R.id.post_fee, "field 'postFee'", TextView.class);
    target.deductionFee = Utils.findRequiredViewAsType(source, R.id.deduction_fee, "field 'deductionFee'", TextView.class);
    target.payFee = Utils.findRequiredViewAsType(source, R.id.pay_fee, "field 'payFee'", TextView.class);
    target.expressStyle = Utils.findRequiredViewAsType(source, R.id.express_style, "field 'expressStyle'", TextView.class);
    target.expressDetail = Utils.findRequiredViewAsType(source, R.id.express_detail, "field 'expressDetail'", LinearLayout.class);
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
    target.receiverPhone = Utils.findRequiredViewAsType(source, R.id.receiver_phone, "field 'receiverPhone'", TextView.class);
    target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudHouseApplyDetailActivity target = this.target;
    // Throws on a second call, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, so a field added there needs a matching
    // line here.
    target.back = null;
    target.text1 = null;
    target.copy = null;
    target.text2 = null;
    target.text3 = null;
    target.time = null;
    target.payType = null;
    target.status = null;
    target.productContainer = null;
    target.totalFee = null;
    target.postFee = null;
    target.deductionFee = null;
    target.payFee = null;
    target.expressStyle = null;
    target.expressDetail = null;
    target.receiverName = null;
    target.receiverPhone = null;
    target.receiverAddress = null;

    // Only back and copy had listeners, so only they are detached.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}
