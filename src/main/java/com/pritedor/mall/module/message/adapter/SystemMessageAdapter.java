/*
 * Binds a system message into a row, reusing the order message entity. Every row shows the
 * launcher icon as its avatar, whatever the message holds. The order status field fills the title
 * slot, and the date and content are set as received.
 */
package com.pritedor.mall.module.message.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.OrderMessage;
import com.pritedor.mall.view.AvatarView;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<OrderMessage, BaseViewHolder> {

    public SystemMessageAdapter(int layoutResId, @Nullable List<OrderMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMessage item) {
        AvatarView avatarView = helper.getView(R.id.avatar);
        avatarView.config(R.mipmap.ic_launcher);

        helper.setText(android.support.v4.R.id.title, item.getOrderStatus());
        helper.setText(R.id.time, item.getOrderDate());
        helper.setText(R.id.content, item.getContent());
    }
}
