/*
 * Shows one recharge record as its time, a status text coloured by the status code, and the amount
 * prefixed with a recharge label.
 */
package com.pritedor.mall.module.mine.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.RechargeRecord;

import java.util.List;

public class RechargeRecordAdapter extends BaseQuickAdapter<RechargeRecord, BaseViewHolder> {
    public RechargeRecordAdapter(int layoutResId, @Nullable List<RechargeRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRecord item) {
        helper.setText(R.id.time, item.getOptionDate());
        // Codes 4 and 5 pick their own colours and every other code keeps this default. The colour
        // is set on each bind, so a recycled row never keeps an old one.
        int statusColor = Color.parseColor("#333333");
        switch (item.getStatus2()) {
            case 4:
                statusColor = Color.parseColor("#FA965D");
                break;
            case 5:
                statusColor = Color.parseColor("#FF6D89");
                break;
        }
        helper.setTextColor(R.id.status, statusColor);
        helper.setText(R.id.status, item.getStatus1());
        helper.setText(R.id.amount, "充值:" + item.getAmount());
    }
}
