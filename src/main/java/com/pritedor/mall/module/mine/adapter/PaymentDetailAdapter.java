/*
 * Fills a payment detail row with the creation date, the status text and the amount exactly as the
 * Payment entry provides them, with no formatting of its own.
 */
package com.pritedor.mall.module.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Payment;

import java.util.List;

public class PaymentDetailAdapter extends BaseQuickAdapter<Payment, BaseViewHolder> {
    public PaymentDetailAdapter(int layoutResId, @Nullable List<Payment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Payment item) {
        helper.setText(R.id.time, item.getCreateDate());
        helper.setText(R.id.status, item.getStatus1());
        helper.setText(R.id.amount, item.getAmount());
    }
}
