/*
 * Binds each tracking step of a shipment into a timeline row. The step time is split into a day
 * label and a clock label. The row at adapter position 1 is drawn as the current step, with darker
 * text and the status icon; every other row uses grey text and the past icon.
 */
package com.pritedor.mall.module.message.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.ExpressDetail;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

public class ExpressDetailAdapter extends BaseQuickAdapter<ExpressDetail.Detail, BaseViewHolder> {

    public ExpressDetailAdapter(int layoutResId, @Nullable List<ExpressDetail.Detail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressDetail.Detail item) {
        helper.setText(R.id.day, Formatter.formatDay(item.getTime()));
        helper.setText(R.id.clock, Formatter.formatHour(item.getTime()));
        // Adapter positions include header rows, so when there is one header, position 1 is the
        // first data row.
        helper.setTextColor(R.id.content, helper.getAdapterPosition() == 1 ? Color.parseColor("#333333") : Color.parseColor("#888888"));
        helper.setText(R.id.content, item.getContext());
        // The divider is hidden only at position itemCount minus headers minus footers. With one
        // header, three steps and no footer that is 4-1-0=3, so the last step has no divider.
        helper.setGone(R.id.bottom_divider, helper.getAdapterPosition() != (getItemCount() - getHeaderLayoutCount() - getFooterLayoutCount()));
        helper.setBackgroundRes(R.id.image, helper.getAdapterPosition() == 1 ? R.mipmap.icon_status : R.mipmap.icon_past);
    }
}
