/*
 * Binds one order per list row: order number, status text and color, item count with postage,
 * total, and a nested list of the order's products. The action buttons and divider are reset to
 * hidden, with default colors, on every bind; then the integer from getStatus2 decides which
 * buttons to show, while the displayed status text comes from getStatus1. addViews rebuilds the
 * product rows each time, using the same status and the account's user type to choose the quantity
 * line.
 */
package com.pritedor.mall.module.order.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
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
import com.pritedor.mall.modle.entry.MineOrder;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;

import java.util.ArrayList;
import java.util.List;

public class MineOrderAdapter extends BaseQuickAdapter<MineOrder, BaseViewHolder> {
    public MineOrderAdapter(int layoutResId, @Nullable List<MineOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineOrder item) {
        helper.setText(R.id.order_sn, item.getOrder_sn());
        int status = item.getStatus2();
        // Rows are recycled, so every button, the divider and both colors are reset before the
        // switch; without this, a row would keep buttons left over from a previous order's status.
        helper.setGone(R.id.divider, false);
        helper.setGone(R.id.btn_container, false);
        helper.setGone(R.id.btn_cancel, false);
        helper.setGone(R.id.btn_confirm, false);
        helper.setGone(R.id.btn_express, false);
        helper.setGone(R.id.btn_pay, false);
        helper.setTextColor(R.id.btn_confirm, Color.parseColor("#666666"));
        helper.setTextColor(R.id.status, Color.parseColor("#666666"));
        // Statuses with no case here, along with cases 2 and 7, leave every button hidden. For
        // example, status 4 shows only the express button and keeps the default status color,
        // while status 1 shows cancel and pay and uses the highlight color.
        switch (status) {
            case 1: {
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.divider, true);
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_cancel, true);
                helper.setGone(R.id.btn_pay, true);
                break;
            }
            case 2: {
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            }
            case 3: {
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.divider, true);
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                helper.setGone(R.id.btn_confirm, true);
                break;
            }
            case 4: {
                helper.setGone(R.id.divider, true);
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                break;
            }
            case 6: {
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.divider, true);
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                helper.setGone(R.id.btn_confirm, true);
                helper.getView(R.id.btn_confirm).setClickable(false);
                break;
            }
            case 7: {
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            }
            case 13: {
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_cancel, true);
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.divider, true);
                break;
            }
        }
        // Listeners are registered for all four buttons whatever the status; hidden buttons simply
        // cannot be tapped, and the click handling is left to whoever listens for the adapter's
        // child clicks.
        helper.addOnClickListener(R.id.btn_confirm)
                .addOnClickListener(R.id.btn_express)
                .addOnClickListener(R.id.btn_pay)
                .addOnClickListener(R.id.btn_cancel);

        helper.setText(R.id.status, item.getStatus1());
        helper.setText(R.id.number_post_fee, "共" + item.getTotal_size() + "件商品；邮费：" + Formatter.formatDouble(item.getPost_fee()));
        helper.setText(R.id.total_fee, Formatter.formatDouble(item.getTotal_price()));
        addViews(status, (ArrayList<MineOrder.DetailsOrder>)item.getDetails(), helper.getView(R.id.product_container));

    }

    /**
     * Clears the container first, because it belongs to a recycled row; a null or empty list
     * leaves it empty. Each product then gets one inflated row of fixed height, with a spacer
     * between rows but none after the last.
     */
    private void addViews(int status, ArrayList<MineOrder.DetailsOrder> list, LinearLayout container) {
        // Read once per call; only user type 1 changes the output below.
        int userType = Account.userType();
        container.removeAllViews();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            MineOrder.DetailsOrder product = list.get(i);
            // Inflated with no parent, so the layout's root params are not applied; the next line
            // sets full width and a 54dp height explicitly.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_mine_order_detail, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(container.getContext(), 54)));
            ImageView image = view.findViewById(R.id.image);
            TextView name = view.findViewById(R.id.name);
            TextView price = view.findViewById(R.id.price);
            TextView unit = view.findViewById(R.id.unit);
            TextView numberDetail = view.findViewById(R.id.number_detail);
            TextView number = view.findViewById(R.id.number);
            Glide.with(Application.sharedInstance).load(product.getImage()).into(image);
            name.setText(product.getName());
            price.setText(Formatter.formatDouble(product.getPrice()));
            unit.setText("规格：" + product.getUnitName());
            // Status 7 takes precedence over user type and adds shipped and unshipped counts,
            // where unshipped is size minus scan size; for example, size 10 with 4 scanned shows 6
            // unshipped.
            if (status == 7) {
                numberDetail.setText("(实发x" + product.getReal_send_size() + " 云仓x" + product.getYun_size() + ")(已发x" + product.getScan_size() + " 未发x" + (product.getSize() - product.getScan_size()) + ")");
            }
            else if(userType==1){
                numberDetail.setText("");
            }
            else {
                numberDetail.setText("(实发x" + product.getReal_send_size() + " 云仓x" + product.getYun_size() + ")");
            }
            number.setText("x" + product.getSize());
            container.addView(view);
            // For three products this produces row, space, row, space, row: two 3dp spacers in
            // total.
            if (i < (list.size() - 1)) {
                View space = new View(container.getContext());
                space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(container.getContext(), 3)));
                container.addView(space);
            }
        }
    }
}
