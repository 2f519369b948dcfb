/*
 * Binds each DetailProduct of the order confirmation list into a row: product image loaded with
 * Glide, name, unit name, two price fields and the quantity labels. Which price shows, and how it
 * is styled, depends on the static Account.userType() together with the item's sale type and
 * standard. The framework calls convert once per bound row. Every value is read from the item or
 * from Account, and the adapter keeps no state of its own.
 */
package com.pritedor.mall.module.placeorder.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

public class ConfirmOrderAdapter extends BaseQuickAdapter<DetailProduct, BaseViewHolder> {
    public ConfirmOrderAdapter(int layoutResId, @Nullable List<DetailProduct> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailProduct item) {
        ImageView image = helper.getView(R.id.image);
        Glide.with(Application.sharedInstance).load(item.getProduct_img_url()).into(image);
        helper.setText(R.id.name, item.getProduct_name());
        helper.setText(R.id.standard, "规格："+item.unitName);
        // For user type 1 with a non-zero sale type, vip_price is shown with the deal price and
        // the market price is struck through in grey. With sale type 0, vip_price is hidden and
        // the market price is shown alone in pink.
        if (Account.userType() == 1) {
            if (item.getSaleType() != 0) {
                TextView marketPrice = helper.getView(R.id.market_price);
                marketPrice.setTextColor(Color.parseColor("#FF999999"));
                marketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                helper.setGone(R.id.vip_price,true);
                helper.setText(R.id.vip_price, Formatter.formatDouble(item.getDealPrice()));
                // Standard 2 picks the single-unit market price; any other value picks the box
                // market price.
                helper.setText(R.id.market_price,item.standard==2?Formatter.formatDouble(item.getSingleMarketPrice()):Formatter.formatDouble(item.getBoxMarketPrice()));
            } else {
                TextView marketPrice = helper.getView(R.id.market_price);
                // The strike flag is cleared by mask rather than left alone because rows are
                // recycled, and a view last bound with strike-through would otherwise keep it.
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                helper.setGone(R.id.vip_price, false);
                helper.setTextColor(R.id.market_price, Color.parseColor("#F78499"));
                helper.setText(R.id.market_price,item.standard==2?Formatter.formatDouble(item.getSingleMarketPrice()):Formatter.formatDouble(item.getBoxMarketPrice()));
            }
        } else {
            // Every other user type always shows both fields with the market price struck through.
            // vip_price holds the deal price when the sale type is non-zero, and otherwise the
            // single or box price chosen by standard.
            helper.setGone(R.id.vip_price, true);
            TextView marketPrice = helper.getView(R.id.market_price);
            marketPrice.setTextColor(Color.parseColor("#FF999999"));
            marketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.market_price,item.standard==2?Formatter.formatDouble(item.getSingleMarketPrice()):Formatter.formatDouble(item.getBoxMarketPrice()));
            if (item.getSaleType()!= 0) {
                helper.setText(R.id.vip_price, Formatter.formatDouble(item.getDealPrice()));
            } else {
                helper.setText(R.id.vip_price, item.standard==2?Formatter.formatDouble(item.getSinglePrice()):Formatter.formatDouble(item.getBoxPrice()));
            }
        }
        // Only productPayType 0 appends the airNum count to the label.
        if(item.productPayType==0) {
            helper.setText(R.id.send_num, "实发x" + item.actualNum + " 云仓x" + item.airNum);
        }else {
            helper.setText(R.id.send_num, "实发x" + item.actualNum);
        }
        // The total is the sum of both counts; for example, actualNum 3 and airNum 2 give "x 5".
        helper.setText(R.id.total, "x " + (item.airNum + item.actualNum));
    }
}
