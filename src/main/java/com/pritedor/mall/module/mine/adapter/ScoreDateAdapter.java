/*
 * Draws a month grid in which each item is a day of the month and 0 marks an empty cell. refresh
 * supplies the signed days and redraws every cell, and convert marks signed days and today with
 * different backgrounds.
 */
package com.pritedor.mall.module.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScoreDateAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public ScoreDateAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }
    /**
     * Null until refresh is first called, and until then only today is marked.
     */
    private ArrayList<Integer> signDays;

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Empty cells and plain days are cleared, so a recycled cell keeps nothing of an old day.
        helper.setText(R.id.day, item == 0 ? "" : item + "");
        helper.setBackgroundRes(R.id.day, 0);
        if (item == 0) return;
        // A signed day takes precedence over today, so today gets its own background only while it
        // is unsigned.
        if (signDays != null && signDays.contains(item)) {
            helper.setBackgroundRes(R.id.day, R.drawable.shape_unselect_date_bg);
        } else if (item == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            helper.setBackgroundRes(R.id.day, R.drawable.shape_select_date_bg);
        }
    }

    public void refresh(ArrayList<Integer> signDays) {
        this.signDays = signDays;
        notifyDataSetChanged();
    }
}
