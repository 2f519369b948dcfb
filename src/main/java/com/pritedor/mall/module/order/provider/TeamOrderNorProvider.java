/*
 * Renders one team order that has a single sub-order as a list row in a multi-type adapter.
 * convert takes the order number and product lines from the first entry of the order's orders
 * list, and the header and totals from the TeamOrder itself. It then rebuilds the product rows
 * through addViews and uses getStatus2 to choose the status text color and which action buttons
 * show. Rows are recycled, so every button is hidden and the color reset before the status switch
 * turns some back on.
 */
package com.pritedor.mall.module.order.provider;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.TeamOrder;
import com.pritedor.mall.modle.entry.TeamOrderMultipleEntry;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

public class TeamOrderNorProvider extends BaseItemProvider<TeamOrderMultipleEntry, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder holder, TeamOrderMultipleEntry data, int position) {
        TeamOrder teamOrder = data.teamOrder;

        // Only the first sub-order is read. An empty orders list makes get(0) throw, and any
        // further sub-orders are ignored by this row.
        TeamOrder.Orders orders = teamOrder.getOrders().get(0);
        holder.setText(R.id.order_sn, orders.getOrder_sn());
        holder.setText(R.id.commit_people, "(下单人:" + teamOrder.getBuyMan() + ")");
        holder.setText(R.id.status, teamOrder.getStatus1());
        holder.setText(R.id.number_post_fee, "共" + teamOrder.getTotal_size() + "件商品；邮费：" + Formatter.formatDouble(teamOrder.getPost_fee()));
        holder.setText(R.id.total_fee, Formatter.formatNorPrice(teamOrder.getTotal_price()));

        List<TeamOrder.Orders.DetailsProduct> details = orders.getDetails();
        // status2 is passed on so addViews can add the scanned and remaining counts for status 6.
        addViews(holder.getView(R.id.product_container), details, teamOrder.getStatus2());

        // setGone(id, false) hides the view. These resets clear what a recycled holder kept from
        // an earlier order, so a status with no case below, such as 5, leaves every button hidden
        // and the status in the default gray.
        holder.setGone(R.id.btn_cancel, false);
        holder.setGone(R.id.btn_send, false);
        holder.setGone(R.id.btn_express, false);
        holder.setGone(R.id.btn_container, false);
        holder.setGone(R.id.btn_confirm, false);
        holder.setTextColor(R.id.status, Color.parseColor("#333333"));
        // Each case turns on only what differs from the reset state. Cases 7 and 8 change just the
        // color and leave the button bar hidden.
        switch (teamOrder.getStatus2()) {
            case 2:
                holder.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                holder.setGone(R.id.btn_container, true);
                holder.setGone(R.id.btn_cancel, true);
                holder.setGone(R.id.btn_send, true);
                break;
            case 3:
                holder.setGone(R.id.btn_container, true);
                holder.setGone(R.id.btn_express, true);
                break;
            case 4:
                holder.setGone(R.id.btn_container, true);
                holder.setGone(R.id.btn_express, true);
                break;
            case 6:
                holder.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                holder.setGone(R.id.btn_container, true);
                holder.setGone(R.id.btn_express, true);
                holder.setGone(R.id.btn_send, true);
                break;
            case 7:
                holder.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 8:
                holder.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 9:
                holder.setGone(R.id.btn_container, true);
                holder.setGone(R.id.btn_express, true);
                break;
            case 10:
                holder.setGone(R.id.btn_container, true);
                holder.setGone(R.id.btn_express, true);
                break;
            case 13:
                holder.setGone(R.id.btn_container, true);
                holder.setGone(R.id.btn_confirm, true);
                holder.setGone(R.id.btn_cancel, true);
                holder.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
        }
        // Taps on these buttons reach the adapter's child-click listener, which tells them apart
        // by view id and position. Hidden buttons keep their listener but cannot be tapped.
        holder.addOnClickListener(R.id.btn_send)
                .addOnClickListener(R.id.btn_express)
                .addOnClickListener(R.id.btn_cancel)
                .addOnClickListener(R.id.btn_confirm);
    }

    /**
     * 100 must differ from the view type of every other provider in the same adapter, such as the
     * split provider's 200, so each entry gets the right layout and convert.
     */
    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.item_team_order_nor;
    }

    /**
     * Fills the container with one inflated row per product, each 54dp tall, with 3dp spacer views
     * between rows. A null or empty list leaves the container empty.
     */
    private void addViews(LinearLayout ll_container, List<TeamOrder.Orders.DetailsProduct> datas, int status) {
        // A recycled holder still holds the rows of the previous order, so they are removed before
        // new ones are added.
        ll_container.removeAllViews();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                TeamOrder.Orders.DetailsProduct entry = datas.get(i);
                View view = LayoutInflater.from(ll_container.getContext()).inflate(R.layout.item_mine_order_detail, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ll_container.getContext(), 54));
                view.setLayoutParams(params);

                ImageView image = view.findViewById(R.id.image);
                TextView name = view.findViewById(R.id.name);
                TextView price = view.findViewById(R.id.price);
                TextView unit = view.findViewById(R.id.unit);
                TextView numberDetail = view.findViewById(R.id.number_detail);
                TextView number = view.findViewById(R.id.number);

                // Images load through the application-wide instance, not the row's own context.
                Glide.with(Application.sharedInstance).load(entry.getImage()).into(image);
                name.setText(entry.getName());
                price.setText(Formatter.formatDouble(entry.getPrice()));
                unit.setText("规格：" + entry.getUnitName());
                // For status 6 the line also shows scanned and remaining counts, where remaining
                // is size minus scan size. For size 5 and scan size 3 it shows 3 and 2.
                if (status == 6) {
                    numberDetail.setText("(实发x" + entry.getReal_send_size() + " 云仓x" + entry.getYun_size() + ")(已发x" + entry.getScan_size() + " 未发x" + (entry.getSize() - entry.getScan_size()) + ")");
                } else {
                    numberDetail.setText("(实发x" + entry.getReal_send_size() + " 云仓x" + entry.getYun_size() + ")");
                }

                number.setText("x" + entry.getSize());
                ll_container.addView(view);

                // Spacers go only between rows, so three products give three rows and two spacers.
                if (i < datas.size() - 1) {
                    View lineView = new View(ll_container.getContext());
                    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ll_container.getContext(), 3));
                    lineView.setLayoutParams(params1);
                    ll_container.addView(lineView);
                }
            }
        }
    }
}
