/*
 * Binds records that each hold a creation time, a numeric status and a list of product amounts
 * into rows of a quick-adapter list. convert fills in the time and the status label, then passes
 * the row's product container to addView, which rebuilds one inflated line per product with a
 * signed amount.
 */
package com.pritedor.mall.module.cloud.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.CloudDetail;

import java.util.List;

public class ChangeProductDetailAdapter extends BaseQuickAdapter<CloudDetail, BaseViewHolder> {

    public ChangeProductDetailAdapter(int layoutResId, @Nullable List<CloudDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDetail item) {
        helper.setText(R.id.time, item.getCreateDate());
        // Only statuses 3, 4 and 5 set the label; any other value clears the text the recycled
        // row held before.
        switch (item.getStatus()) {
            case 3:
                helper.setTextColor(R.id.status, Color.parseColor("#FA965D"));
                helper.setText(R.id.status, "等待审核");
                break;
            case 4:
                helper.setTextColor(R.id.status, Color.parseColor("#333333"));
                helper.setText(R.id.status, "退换成功");
                break;
            case 5:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setText(R.id.status, "被驳回");
                break;
            default:
                helper.setText(R.id.status, "");
                break;
        }

        LinearLayout layout = helper.getView(R.id.product_container);
        addView(layout, item.getDetail());
    }

    /**
     * Clears the container first because rows are recycled: without removeAllViews, a reused row
     * would keep the previous record's product lines and add the new ones below them. A null or
     * empty list leaves the container empty.
     */
    private void addView(LinearLayout layout, List<CloudDetail.DetailProduct> list) {
        layout.removeAllViews();
        if (list != null && list.size() > 0) {
            for (CloudDetail.DetailProduct model : list) {
                View view = View.inflate(layout.getContext(), R.layout.item_cloud_house_detail_product, null);
                TextView name = view.findViewById(R.id.name);
                TextView size = view.findViewById(R.id.size);

                name.setText(model.getName());
                // A positive amount gets an explicit plus sign, while zero and negative amounts
                // print as the bare number, so 3 shows "+3", 0 shows "0" and -2 shows "-2".
                if (model.getAmount() > 0) {
                    size.setText("+" + model.getAmount());
                } else {
                    size.setText(model.getAmount() + "");
                }
                layout.addView(view);
            }
        }
    }

}
