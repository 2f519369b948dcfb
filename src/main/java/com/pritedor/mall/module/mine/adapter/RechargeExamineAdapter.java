/*
 * Binds a pending recharge request into a row with a labelled amount, applicant, phone and request
 * time. It exposes the agree and disagree buttons as child clicks, so the host screen decides what
 * each one does.
 */
package com.pritedor.mall.module.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.RechargeExamine;

import java.util.List;

public class RechargeExamineAdapter extends BaseQuickAdapter<RechargeExamine, BaseViewHolder> {
    public RechargeExamineAdapter(int layoutResId, @Nullable List<RechargeExamine> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeExamine item) {
        helper.setText(R.id.amount, "充值:" + item.getAmount());
        helper.setText(R.id.apply_er, "申请人：   " + item.getApplyer());
        helper.setText(R.id.phone, "电话：   " + item.getPhone());
        helper.setText(R.id.time, "申请时间：   " + item.getOptionDate());
        // Both calls return the holder, so they chain, and the host tells the two buttons apart by
        // view id.
        helper.addOnClickListener(R.id.disagree).addOnClickListener(R.id.agree);
    }
}
