/*
 * Binds application records into list rows: order number, a status text, receiver details and a
 * rebuilt block of product lines. The numeric second status picks the status text color and which
 * of the express and confirm buttons show inside the button container. Clicks on those two buttons
 * go to the adapter's item child click listener, so the screen that holds the adapter decides what
 * they do.
 */
package com.pritedor.mall.module.cloud.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.CloudApply;
import com.pritedor.mall.utils.DensityUtils;

import java.util.List;

public class CloudApplyAdapter extends BaseQuickAdapter<CloudApply, BaseViewHolder> {

    public CloudApplyAdapter(int layoutResId, @Nullable List<CloudApply> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudApply item) {
        helper.setText(R.id.order_sn, item.getOrder_sn());
        helper.setText(R.id.status, item.getStatus1());
        LinearLayout productContainer = helper.getView(R.id.product_container);
        addViews(item.getDetails(), productContainer);
        helper.setText(R.id.receiver_name, "收货人：" + item.getReceiverName());
        helper.setText(R.id.receiver_phone, item.getReceiverPhone());
        helper.setText(R.id.receiver_address, "地址：" + item.getReceiverAddress());

        // All three button views are hidden before the switch so a recycled row does not keep
        // buttons from the record it showed before; each case then turns on only what its status
        // needs. With setGone, false means gone and true means visible.
        helper.setGone(R.id.btn_container, false);
        helper.setGone(R.id.btn_express, false);
        helper.setGone(R.id.btn_confirm, false);
        // Statuses 1, 2, 3, 6, 7, 8 and 12 only recolor the status text, 4 shows the express
        // button with no color change, and 9 to 11 show express plus, under conditions, confirm.
        // Status 5 and any unlisted value set neither color nor button, so the text keeps the
        // color the view already had.
        switch (item.getStatus2()) {
            case 1:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 2:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 3:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 4:
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                break;
            case 6:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 7:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 8:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 9:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                // For status 9, confirm appears only when the record's buyer id matches the user
                // id from Account.user(); statuses 10 and 11 show it without that check.
                if (Account.user().realmGet$userId() == item.getBuyerId()) {
                    helper.setGone(R.id.btn_confirm, true);
                }
                break;
            case 10:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                helper.setGone(R.id.btn_confirm, true);
                break;
            case 11:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                helper.setGone(R.id.btn_confirm, true);
                break;
            case 12:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
        }
        helper.addOnClickListener(R.id.btn_confirm).addOnClickListener(R.id.btn_express);
    }

    /**
     * Rebuilds the product block from scratch on every bind, since the container lives in a
     * recycled row; a null or empty list leaves it empty.
     */
    private void addViews(List<CloudApply.DetailsProduct> detailsProducts, LinearLayout container) {
        container.removeAllViews();
        if (detailsProducts != null && detailsProducts.size() > 0) {
            for (int i = 0; i < detailsProducts.size(); i++) {
                CloudApply.DetailsProduct model = detailsProducts.get(i);
                View view = View.inflate(container.getContext(), R.layout.item_cloud_apply_product, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils
                        .dp2px(container.getContext(), 40));
                // Each line is 40dp tall, and only lines after the first get a 5dp top margin, so
                // three products have gaps of 0, 5 and 5dp above them.
                if (i > 0) {
                    layoutParams.topMargin = DensityUtils.dp2px(container.getContext(), 5);
                }
                view.setLayoutParams(layoutParams);
                ImageView image = view.findViewById(R.id.image);
                TextView name = view.findViewById(R.id.name);
                TextView size = view.findViewById(R.id.size);

                Glide.with(Application.sharedInstance).load(model.getImage()).into(image);
                name.setText(model.getName());
                // The quantity is an "x" followed by the size and the unit name with no space, so
                // size 2 with unit "kg" gives "x2kg".
                size.setText("x" + model.getSize() + model.getUnitName());
                container.addView(view);
            }
        }
    }

}
