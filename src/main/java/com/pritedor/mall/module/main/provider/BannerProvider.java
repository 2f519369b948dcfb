/*
 * Binds the banner row of the main list: the entry's object is used as a list of MainBanner, each
 * page loads its banner's image through Glide, and a page click posts a JumpEvent of type BANNER
 * on the default EventBus. The carousel is configured first and started last.
 */
package com.pritedor.mall.module.main.provider;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.JumpEvent;
import com.pritedor.mall.modle.entry.MainBanner;
import com.pritedor.mall.modle.entry.MultipleEntry;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BannerProvider extends BaseItemProvider<MultipleEntry, BaseViewHolder> {
    @Override
    public int viewType() {
        return 400;
    }

    @Override
    public int layout() {
        return R.layout.item_banner_view;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleEntry data, int position) {
        // Unchecked cast: the entry's object has to be an ArrayList of MainBanner, or the image
        // loader and click handler fail.
        ArrayList<MainBanner> banners = (ArrayList<MainBanner>) data.object;
        Banner banner = helper.getView(R.id.mainBanner);
        //设置banner样式
        banner.setBannerStyle(1);
        // Pages advance every 2000 ms.
        banner.setDelayTime(2000);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path handed to the loader is one element of banners, so the loader reads
                // the image address from the MainBanner itself.
                MainBanner mainBanner = (MainBanner) path;
                Glide.with(context).load(mainBanner.realmGet$image()).into(imageView);
            }
        });
        //设置图片集合
        banner.setImages(banners);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes into banners, so the clicked MainBanner travels in
                // the event.
                JumpEvent event = new JumpEvent(banners.get(position),JumpEvent.BANNER);
                EventBus.getDefault().post(event);
            }
        });
        // Called after the loader, images and listener above are set, so the carousel starts with
        // all of them in place.
        banner.start();
    }
}
