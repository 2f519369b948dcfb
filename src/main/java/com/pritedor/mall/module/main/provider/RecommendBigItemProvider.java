/*
 * Binds one large recommendation card from a RecommendBig entry: title, description, image and a
 * price, with an image click posting a JumpEvent of type BIG on the default EventBus.
 */
package com.pritedor.mall.module.main.provider;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.Application;
import com.pritedor.mall.modle.entry.JumpEvent;
import com.pritedor.mall.modle.entry.MultipleEntry;
import com.pritedor.mall.modle.entry.RecommendBig;
import com.pritedor.mall.utils.Formatter;
import com.yalantis.ucrop.R;

import org.greenrobot.eventbus.EventBus;

public class RecommendBigItemProvider extends BaseItemProvider<MultipleEntry, BaseViewHolder> {
    @Override
    public int viewType() {
        return 300;
    }

    @Override
    public int layout() {
        return com.pritedor.mall.R.layout.item_mian_recommend_big;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleEntry data, int position) {
        // With no entry or object the holder is left as it was, so a recycled view keeps the
        // previous item's content.
        if (data == null || data.object == null)
            return;
        RecommendBig recommendBig = (RecommendBig) data.object;
        ImageView imageView = helper.getView(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new JumpEvent(recommendBig,JumpEvent.BIG));
            }
        });
        helper.setText(android.support.v4.R.id.title, recommendBig.realmGet$title());
        helper.setText(com.pritedor.mall.R.id.desc, recommendBig.realmGet$desc());
        // Glide is tied to the application context, so the load is not cancelled with any one
        // screen.
        Glide.with(Application.sharedInstance).load(recommendBig.realmGet$image()).into(imageView);

        // A single market price of -1.0 switches the shown price to the box price; e.g. single
        // -1.0 and box 12.5 shows Formatter.formatDouble(12.5), while single 3.0 shows
        // formatDouble(3.0).
        helper.setText(com.pritedor.mall.R.id.price, recommendBig.realmGet$singleMarketPrice() == -1.0 ? Formatter.formatDouble(recommendBig.realmGet$boxMarketPrice()) : Formatter.formatDouble(recommendBig.realmGet$singleMarketPrice()));

    }
}
