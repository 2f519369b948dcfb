/*
 * Binds an order message into a row. The avatar view is configured from the message's avatar
 * value. The order status, the date and the content are set exactly as the message holds them,
 * with no formatting.
 */
package com.pritedor.mall.module.message.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.OrderMessage;
import com.pritedor.mall.view.AvatarView;

import java.util.List;

public class OrderMessageAdapter extends BaseQuickAdapter<OrderMessage, BaseViewHolder> {

    public OrderMessageAdapter(int layoutResId, @Nullable List<OrderMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMessage item) {
        AvatarView avatarView = helper.getView(R.id.avatar);
        avatarView.config(item.getAvatar());

        helper.setText(R.id.status, item.getOrderStatus());
        helper.setText(R.id.time, item.getOrderDate());
        helper.setText(R.id.content, item.getContent());
    }
}
