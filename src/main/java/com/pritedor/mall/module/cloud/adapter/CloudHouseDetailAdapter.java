/*
 * Binds records with a creation time, a status and product amounts into list rows, labeling status
 * 0 as one kind of entry and every other status as the other. addView rebuilds the row's product
 * lines with signed amounts each time the row is bound.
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

public class CloudHouseDetailAdapter extends BaseQuickAdapter<CloudDetail, BaseViewHolder> {

    public CloudHouseDetailAdapter(int layoutResId, @Nullable List<CloudDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDetail item) {
        helper.setText(R.id.time, item.getCreateDate());
        // Only zero is tested, so any non-zero status, not just one specific value, takes the
        // second color and label.
        helper.setTextColor(R.id.status, Color.parseColor(item.getStatus() == 0 ? "#333333" : "#FF6D89"));
        helper.setText(R.id.status, item.getStatus() == 0 ? "购买" : "云仓申请");

        LinearLayout layout = helper.getView(R.id.product_container);
        addView(layout, item.getDetail());
    }

    private void addView(LinearLayout layout, List<CloudDetail.DetailProduct> list) {
        layout.removeAllViews();
        if (list != null && list.size() > 0) {
            for (CloudDetail.DetailProduct model : list) {
                View view = View.inflate(layout.getContext(), R.layout.item_cloud_house_detail_product, null);
                TextView name = view.findViewById(R.id.name);
                TextView size = view.findViewById(R.id.size);

                name.setText(model.getName());
                // A positive amount gets a leading plus, so 5 shows "+5"; zero and negative
                // amounts print unchanged, such as "0" and "-1".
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
