/*
 * Binds the banner section. It hands the entry's ComBanner objects straight to the carousel as its
 * images, and a custom loader pulls each banner's image URL through Glide. A click on a page posts
 * a ComJumpEvent tagged BANNER, carrying that page's ComBanner, on the default EventBus.
 */
package com.pritedor.mall.module.community.provider;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.ComBanner;
import com.pritedor.mall.modle.entry.ComJumpEvent;
import com.pritedor.mall.modle.entry.ComMultipleEntry;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BannerProvider extends BaseItemProvider<ComMultipleEntry, BaseViewHolder> {
    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.item_com_banner_view;
    }

    @Override
    public void convert(BaseViewHolder helper, ComMultipleEntry data, int position) {
        final ArrayList<ComBanner> banners = (ArrayList<ComBanner>) data.o;
        // Titles are built in the same order as banners, so title i and image i belong to the same
        // ComBanner.
        ArrayList<String> titles = new ArrayList<>();
        for (ComBanner banner : banners) {
            titles.add(banner.realmGet$title());
        }
        Banner banner = helper.getView(R.id.comBanner);
        banner.setBannerStyle(5)
                .setDelayTime(3000)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Each image given to the carousel is a ComBanner rather than a URL, so
                        // the loader casts it back and reads its image field.
                        ComBanner banner = (ComBanner) path;
                        Glide.with(context).load(banner.realmGet$image()).into(imageView);
                    }
                })
                .setImages(banners)
                .setBannerTitles(titles)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The click position indexes the same banners list passed to setImages, so
                        // it selects the tapped banner.
                        ComJumpEvent e = new ComJumpEvent(banners.get(position), ComJumpEvent.BANNER);
                        EventBus.getDefault().post(e);
                    }
                }).start();
    }

}
