/*
 * Binds outbound records into list rows: out number, status text, a labeled buyer name in
 * brackets, receiver details and a rebuilt product block. The numeric second status, read straight
 * from the public field, picks the status color and which of the cancel, send, express and confirm
 * buttons are visible. Clicks on all four buttons go to the adapter's item child click listener,
 * so the owning screen handles them.
 */
package com.pritedor.mall.module.cloud.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.SendExamine;
import com.pritedor.mall.utils.DensityUtils;

import java.util.List;

public class SendExamineAdapter extends BaseQuickAdapter<SendExamine, BaseViewHolder> {

    public SendExamineAdapter(int layoutResId, @Nullable List<SendExamine> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendExamine item) {
        helper.setText(R.id.order_sn, item.getOut_sn());
        helper.setText(R.id.status, item.status1);

        // The buyer name is joined by string concatenation, so a null name prints as the text null
        // inside the brackets.
        helper.setText(R.id.buy_name, "(拨仓人：" + item.getBuyerName() + ")");

        LinearLayout layout = helper.getView(R.id.product_container);
        addViews(item.getDetails(), layout);

        helper.setText(R.id.receiver_name, "收货人：" + item.getReceiverName());
        helper.setText(R.id.receiver_phone, item.getReceiverPhone());
        helper.setText(R.id.receiver_address, "地址：" + item.getReceiverAddress());

        // Every button, the container and the status color are reset before the switch, so each
        // status starts from the same default of no buttons and the default color, whatever the
        // recycled row showed earlier. With setGone, false means gone.
        helper.setGone(R.id.btn_cancel, false);
        helper.setGone(R.id.btn_send, false);
        helper.setGone(R.id.btn_express, false);
        helper.setGone(R.id.btn_confirm, false);
        helper.setGone(R.id.btn_container, false);
        helper.setTextColor(R.id.status, Color.parseColor("#333333"));
        // Statuses 1 and 5, and any value not listed, keep that default; status 4 shows the
        // express button in the default color, and 8 only changes the color.
        switch (item.status2) {
            case 1:
                break;
            case 2:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_cancel, true);
                helper.setGone(R.id.btn_send, true);
                break;
            case 3:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                break;
            case 4:
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                break;
            case 5:
                break;
            // Status 6 is the only case that shows express and send together.
            case 6:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                helper.setGone(R.id.btn_send, true);
                break;
            case 7:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_send, true);
                helper.setGone(R.id.btn_cancel, true);
                break;
            case 8:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 9:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                break;
            case 10:
                helper.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                helper.setGone(R.id.btn_container, true);
                helper.setGone(R.id.btn_express, true);
                break;
        }
        helper.addOnClickListener(R.id.btn_send).addOnClickListener(R.id.btn_express)
                .addOnClickListener(R.id.btn_cancel).addOnClickListener(R.id.btn_confirm);
    }

    /**
     * Clears and refills the container on every bind because the row is recycled; a null or empty
     * list leaves it empty.
     */
    private void addViews(List<SendExamine.DetailProduct> detailsProducts, LinearLayout container) {
        container.removeAllViews();
        if (detailsProducts != null && detailsProducts.size() > 0) {
            for (int i = 0; i < detailsProducts.size(); i++) {
                SendExamine.DetailProduct model = detailsProducts.get(i);
                View view = View.inflate(container.getContext(), R.layout.item_cloud_apply_product, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils
                        .dp2px(container.getContext(), 40));
                // Lines are 40dp high with a 5dp top margin from the second line on, so two
                // products sit 5dp apart and the first one starts at the container's top.
                if (i > 0) {
                    layoutParams.topMargin = DensityUtils.dp2px(container.getContext(), 5);
                }
                view.setLayoutParams(layoutParams);
                ImageView image = view.findViewById(R.id.image);
                TextView name = view.findViewById(R.id.name);
                TextView size = view.findViewById(R.id.size);

                Glide.with(Application.sharedInstance).load(model.getImage()).into(image);
                name.setText(model.getName());
                // The quantity prints as "x", the size and the unit name run together, so size 3
                // with unit "kg" gives "x3kg".
                size.setText("x" + model.getSize() + model.getUnitName());
                container.addView(view);
            }
        }
    }

}
