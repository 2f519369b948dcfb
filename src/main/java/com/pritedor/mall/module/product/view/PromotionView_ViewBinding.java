/*
 * Connects a PromotionView to its layout by finding the price, tag, tips and parent views by id
 * and storing them in the view's fields. The class attaches no click handlers, and unbind clears
 * the references again.
 */
package com.pritedor.mall.module.product.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.mall.R;

public class PromotionView_ViewBinding implements Unbinder {
    private PromotionView target;

    @UiThread
    public PromotionView_ViewBinding(PromotionView target) {
        // The view is its own lookup root, because PromotionView inflates its layout into itself.
        this(target, target);
    }

    @UiThread
    public PromotionView_ViewBinding(PromotionView target, View source) {
        this.target = target;

        target.pPrice = Utils.findRequiredViewAsType(source, R.id.p_price, "field 'pPrice'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PromotionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pPrice = null;
        target.tag = null;
        target.tips = null;
        target.parent = null;
    }
}
