/*
 * Connects OrderDetailActivity to its layout. The constructor fills each bound field with the view
 * found by its ID. It attaches click listeners to the back and copy views; both pass the clicked
 * view to onViewClicked, which branches on its ID. A view that is both a field and a click target
 * is looked up once and then cast, so the field and the listener share one instance. unbind clears
 * the fields and listeners, and it may run only once.
 */
package com.pritedor.mall.module.order;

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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View viewBack;

  private View viewCopy;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Views are searched under the window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent; the description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView, and fails with the field name
    // otherwise.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    // Kept so that unbind can remove the listener from this exact view.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so that onViewClicked can switch on its ID.
        target.onViewClicked(p0);
      }
    });
    // Each of these calls combines the lookup with a type check; any missing or wrong-typed view
    // makes binding fail.
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'orderTime'", TextView.class);
    target.payStyle = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payStyle'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'orderStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy, "field 'copy' and method 'onViewClicked'");
    target.copy = Utils.castView(view, R.id.copy, "field 'copy'", TextView.class);
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.productContainer = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'productContainer'", LinearLayout.class);
    target.totalFee = Utils.findRequiredViewAsType(source, R.id.total_fee, "field 'totalFee'", TextView.class);
    target.postFee = Utils.findRequiredViewAsType(source, R.id.post_fee, "field 'postFee'", TextView.class);
    target.deductionFee = Utils.findRequiredViewAsType(source, R.id.deduction_fee, "field 'deductionFee'", TextView.class);
    target.payFee = Utils.findRequiredViewAsType(source, R.id.pay_fee, "field 'payFee'", TextView.class);
    target.expressStyle = Utils.findRequiredViewAsType(source, R.id.express_style, "field 'expressStyle'", TextView.class);
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
    target.receiverPhone = Utils.findRequiredViewAsType(source, R.id.receiver_phone, "field 'receiverPhone'", TextView.class);
    target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
    target.expressDetail = Utils.findRequiredViewAsType(source, R.id.express_detail, "field 'expressDetail'", LinearLayout.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'text3'", TextView.class);
    target.expressContainer = Utils.findRequiredViewAsType(source, R.id.express_container, "field 'expressContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // target is cleared first, so any later unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no view references after unbind.
    target.back = null;
    target.orderTime = null;
    target.payStyle = null;
    target.orderStatus = null;
    target.copy = null;
    target.productContainer = null;
    target.totalFee = null;
    target.postFee = null;
    target.deductionFee = null;
    target.payFee = null;
    target.expressStyle = null;
    target.receiverName = null;
    target.receiverPhone = null;
    target.receiverAddress = null;
    target.expressDetail = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.expressContainer = null;

    // Detaching the listeners stops clicks from reaching the activity after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}
