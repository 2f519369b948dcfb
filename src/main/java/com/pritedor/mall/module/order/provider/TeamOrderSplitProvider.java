/*
 * Renders a team order split into two sub-orders as one list row. convert fills the shared header
 * and totals from the TeamOrder and hands the first and second entries of its orders list to two
 * SplitOrderView children. It registers both children as clickable, then sets the status color and
 * action buttons from getStatus2 the same way the single-order row does.
 */
package com.pritedor.mall.module.order.provider;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.TeamOrder;
import com.pritedor.mall.modle.entry.TeamOrderMultipleEntry;
import com.pritedor.mall.module.mine.view.SplitOrderView;
import com.pritedor.mall.utils.Formatter;

public class TeamOrderSplitProvider extends BaseItemProvider<TeamOrderMultipleEntry, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder holder, TeamOrderMultipleEntry data, int position) {
        TeamOrder teamOrder = data.teamOrder;

        // Unlike the single-order row, the submitter label here comes from getCommitMan.
        holder.setText(R.id.commit_people, "(下单人:" + teamOrder.getCommitMan() + ")");
        holder.setText(R.id.status, teamOrder.getStatus1());
        holder.setText(R.id.number_post_fee, "共" + teamOrder.getTotal_size() + "件商品；邮费：" + Formatter.formatDouble(teamOrder.getPost_fee()));
        holder.setText(R.id.total_fee, Formatter.formatNorPrice(teamOrder.getTotal_price()));

        //first split order
        TeamOrder.Orders orders1 = teamOrder.getOrders().get(0);
        SplitOrderView splitOrderView1 = holder.getView(R.id.split_order_0);
        // Each sub-order view is registered as a clickable child, so a tap reaches the adapter's
        // child-click listener with its own id, split_order_0 or split_order_1.
        holder.addOnClickListener(R.id.split_order_0);
        splitOrderView1.config(orders1);

        //second split order
        TeamOrder.Orders orders2 = teamOrder.getOrders().get(1);
        SplitOrderView splitOrderView2 = holder.getView(R.id.split_order_1);
        holder.addOnClickListener(R.id.split_order_1);
        splitOrderView2.config(orders2);

        // Buttons and color are reset first because the holder may have been recycled from another
        // order. Only the cases below turn anything back on.
        holder.setGone(R.id.btn_cancel, false);
        holder.setGone(R.id.btn_send, false);
        holder.setGone(R.id.btn_express, false);
        holder.setGone(R.id.btn_container, false);
        holder.setTextColor(R.id.status, Color.parseColor("#333333"));
        // This switch has no case 13 and never touches btn_confirm, so the confirm button is
        // neither set nor registered for clicks by this row.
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
        }
        holder.addOnClickListener(R.id.btn_send)
                .addOnClickListener(R.id.btn_express)
                .addOnClickListener(R.id.btn_cancel);
    }

    /**
     * 200 keeps this layout apart from the single-order provider's 100 within the same adapter.
     */
    @Override
    public int viewType() {
        return 200;
    }

    @Override
    public int layout() {
        return R.layout.item_team_order_split;
    }
}
