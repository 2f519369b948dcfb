/*
 * Binds each shipment summary into a list row. Glide loads the product image through the
 * application-wide instance, and the shipping status and formatted date are set. The waybill
 * number gets a fixed label. The product container is emptied and refilled on every bind, with one
 * text line per ordered product, because recycled holders still carry the previous shipment's
 * lines.
 */
package com.pritedor.mall.module.message.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.ExpressInfo;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

public class ExpressInfoListAdapter extends BaseQuickAdapter<ExpressInfo, BaseViewHolder> {

    public ExpressInfoListAdapter(int layoutResId, @Nullable List<ExpressInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressInfo item) {
        ImageView imageView = helper.getView(R.id.image);

        // Loading through the application instance ties the image request to the app's lifetime,
        // not to any one screen.
        Glide.with(Application.sharedInstance).load(item.getProductImage()).into(imageView);

        helper.setText(R.id.status, item.getShippingStatus());
        helper.setText(R.id.date, Formatter.formatTime(item.getShippingDate()));
        // The product lines are built in code, so their number can vary from row to row with the
        // size of the detail list.
        addViews(helper.getView(R.id.product_container), item.getDetail());

        helper.setText(R.id.number, new StringBuilder().append("运单编号：").append(item.getExpressSN()).toString());


    }

    /**
     * Rebuilds one text line per product; a null or empty list leaves the row empty.
     */
    private void addViews(LinearLayout productLayout, List<ExpressInfo.Detail> details) {
        // Cleared first because the holder may have shown another shipment; without this, lines
        // from earlier binds would pile up under the new ones.
        productLayout.removeAllViews();
        if (details == null || details.size() == 0) {
            return;
        }

        for (int index = 0; index < details.size(); index++) {

            ExpressInfo.Detail detail = details.get(index);

            TextView textView = new TextView(productLayout.getContext());
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(14);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each line after the first, and the first too, gets a 10dp top margin, converted to
            // pixels for the device density.
            layoutParams.setMargins(0, DensityUtils.dp2px(productLayout.getContext(), 10), 0, 0);

            textView.setLayoutParams(layoutParams);

            // Unit code 1 prints as 箱 and any other value as 盒, so a detail with size 3 and unit 2
            // reads as its name followed by x3盒.
            textView.setText(new StringBuilder().append(detail.getGoodsName()).append(" x").append(detail.getSize()).append(detail.getUnit() == 1 ? "箱" : "盒").toString());

            productLayout.addView(textView);
        }
    }
}
