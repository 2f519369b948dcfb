/*
 * Feeds a RecyclerView whose rows come in several kinds, each drawn by its own item provider.
 * getViewType turns an entry's numeric type into one of the TYPE_ constants, and
 * registerItemProvider gives the provider delegate one provider per kind.
 */
package com.pritedor.mall.module.main.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.pritedor.mall.modle.entry.MultipleEntry;
import com.pritedor.mall.module.main.provider.AnnouncementProvider;
import com.pritedor.mall.module.main.provider.BannerProvider;
import com.pritedor.mall.module.main.provider.IconItemProvider;
import com.pritedor.mall.module.main.provider.RecommendBigItemProvider;
import com.pritedor.mall.module.main.provider.RecommendNorItemProvider;

import java.util.List;

public class MultipleItemAdapter extends MultipleItemRvAdapter<MultipleEntry, BaseViewHolder> {

    public static final int TYPE_BANNER = 400;
    public static final int TYPE_ANNOUNCEMENT = 500;
    public static final int TYPE_ICON = 100;
    public static final int TYPE_RECOMMEND_NOR = 200;
    public static final int TYPE_RECOMMEND_BIG = 300;

    public MultipleItemAdapter(@Nullable List<MultipleEntry> data) {
        super(data);
        // finishInitialize must follow super(data), because it is the step that triggers
        // registerItemProvider and the type lookup.
        finishInitialize();
    }

    @Override
    protected int getViewType(MultipleEntry root) {
        // Types other than 1 to 5 fall through with 0. For example, an entry with type 4 returns
        // TYPE_BANNER, 400, and type 1 returns TYPE_ICON, 100.
        int viewType = 0;

        if (root.type == MultipleEntry.BANNER) {
            viewType = TYPE_BANNER;
        } else if (root.type == MultipleEntry.ANNOUNCEMENT) {
            viewType = TYPE_ANNOUNCEMENT;
        } else if (root.type == MultipleEntry.ICON) {
            viewType = TYPE_ICON;
        } else if (root.type == MultipleEntry.RECOMMEND_NOR) {
            viewType = TYPE_RECOMMEND_NOR;
        } else if (root.type == MultipleEntry.RECOMMEND_BIG) {
            viewType = TYPE_RECOMMEND_BIG;
        }

        return viewType;
    }

    @Override
    public void registerItemProvider() {
        // Registers one provider per row kind with mProviderDelegate; the values getViewType
        // returns choose among them.
        mProviderDelegate.registerProvider(new BannerProvider());
        mProviderDelegate.registerProvider(new AnnouncementProvider());
        mProviderDelegate.registerProvider(new IconItemProvider());
        mProviderDelegate.registerProvider(new RecommendNorItemProvider());
        mProviderDelegate.registerProvider(new RecommendBigItemProvider());
    }
}
