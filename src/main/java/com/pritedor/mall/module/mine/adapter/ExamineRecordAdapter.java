/*
 * Fills a row of the recharge review record list with the applicant and amount, the level as named
 * for the current account's user type, the phone, the time and the status text, then colours the
 * status by its numeric code.
 */
package com.pritedor.mall.module.mine.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.RechargeExamine;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

public class ExamineRecordAdapter extends BaseQuickAdapter<RechargeExamine, BaseViewHolder> {
    public ExamineRecordAdapter(int layoutResId, @Nullable List<RechargeExamine> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeExamine item) {
        helper.setText(R.id.name_amount, item.getApplyer() + "充值:" + item.getAmount());
        helper.setText(R.id.level, Formatter.formatUserLevel(Account.userType(), item.getLevel()));
        helper.setText(R.id.phone, item.getPhone());
        helper.setText(R.id.time, item.getOptionDate());
        helper.setText(R.id.status, item.getStatus1());
        // Codes 4 and 5 each get their own colour, and any other code keeps this default.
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
    }
}
