/*
 * Binds one MallChannel row: loads the product image with Glide, fills the text fields, then lays
 * out the price area. A market price of -1 marks a missing price. If either price is missing, only
 * the box slot shows, with no left margin. Otherwise both the single and box slots show, 25dp
 * apart.
 */
package com.pritedor.mall.module.mall.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.MallChannel;
import com.pritedor.mall.modle.entry.Product;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

public class MallAdapter extends BaseQuickAdapter<MallChannel, BaseViewHolder> {

    public MallAdapter(int layoutResId, @Nullable List<MallChannel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallChannel item) {
        Product product = item.realmGet$product();
        ImageView imageView = helper.getView(R.id.image);
        Glide.with(Application.sharedInstance).load(product.realmGet$image()).into(imageView);
        // The box label joins boxUnitName with a parenthesised rate followed by singleUnitName.
        helper.setText(R.id.title, product.realmGet$title())
                .setText(R.id.desc, product.realmGet$desc())
                .setText(R.id.single_rate, "每" + product.realmGet$singleUnitName() + "价")
                .setText(R.id.box_rate, "整" + product.realmGet$boxUnitName() + "价" +
                        "(" + product.realmGet$rate() + product.realmGet$singleUnitName() + "）");
        // setGone(id, false) hides the single slot. The box slot's left margin is reset to 0 so it
        // sits flush where the single slot was.
        if (product.realmGet$singleMarketPrice() == -1 || product.realmGet$boxMarketPrice() == -1) {
            helper.setGone(R.id.single_container, false);
            LinearLayout container = helper.getView(R.id.box_container);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.setMargins(0,0,0,0);
            container.setLayoutParams(params);
            // When only the box price is missing, the box slot takes the single-unit label and
            // shows the single price instead. For example, single 3.5 with box -1 shows 3.5 there.
            if (product.realmGet$boxMarketPrice() == -1) {
                helper.setText(R.id.box_rate, "每" + product.realmGet$singleUnitName() + "价")
                        .setText(R.id.box_price, Formatter.formatDouble(product.realmGet$singleMarketPrice()));
            } else {
                helper.setText(R.id.box_price, Formatter.formatDouble(product.realmGet$boxMarketPrice()));
            }
        } else {
            // Both branches set the margin explicitly because view holders are recycled and would
            // otherwise keep the margin from a previous row.
            helper.setGone(R.id.single_container, true);
            LinearLayout container = helper.getView(R.id.box_container);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(container.getContext(), 25),0,0,0);
            container.setLayoutParams(params);
            helper.setText(R.id.single_price, Formatter.formatDouble(product.realmGet$singleMarketPrice()))
                    .setText(R.id.box_price, Formatter.formatDouble(product.realmGet$boxMarketPrice()));
        }
    }
}
