/*
 * Shows income records as a two-level expandable list, where level 0 rows carry a time label and
 * an up or down icon, and level 1 rows each show one income record. The constructor maps each
 * level constant to its layout. convert picks the binding by the holder's view type, so every
 * entry's reported type must match its class or the cast fails. Tapping a level 0 row expands or
 * collapses its children through the base adapter.
 */
package com.pritedor.mall.module.mine.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.DiffIncome;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

public class DiffIncomeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public DiffIncomeAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_diff_incom_level0);
        addItemType(TYPE_LEVEL_1, R.layout.item_diff_income_level1);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final DiffIncome.Level0Item level0Item = (DiffIncome.Level0Item) item;
                helper.setText(R.id.level0_time, level0Item.time)
                        .setBackgroundRes(R.id.icon, level0Item.isExpanded() ? R.mipmap.icon_up_list : R.mipmap.icon_down_list);
                // A new listener is set on every bind, so it always toggles the item currently
                // bound to this holder.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing another group shifts the rows below it.
                        int pos = helper.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (level0Item.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                DiffIncome.Level1Item income = (DiffIncome.Level1Item) item;
                // Positive amounts gain a leading plus sign, while zero and negative amounts keep
                // what formatDouble returns. Every ¥ is stripped from that text.
                helper.setText(R.id.name, income.income.getName())
                        .setText(R.id.time, income.income.getCreateDate())
                        .setText(R.id.order_sn, "订单:" + income.income.getSerialNumber())
                    .setText(R.id.amount, (income.income.getAmmount() > 0? "+" : "") + Formatter.formatDouble(income.income.getAmmount()).replaceAll("¥", ""));
                break;
        }
    }

}
