/*
 * Feeds community rows of several kinds into one RecyclerView by turning each entry's type into a
 * view type and registering one provider per row kind.
 */
package com.pritedor.mall.module.community.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.pritedor.mall.modle.entry.ComMultipleEntry;
import com.pritedor.mall.module.community.provider.AudioProvider;
import com.pritedor.mall.module.community.provider.BannerProvider;
import com.pritedor.mall.module.community.provider.IconProvider;
import com.pritedor.mall.module.community.provider.VideoProvider;

import java.util.List;

public class MultipleItemAdapter extends MultipleItemRvAdapter<ComMultipleEntry, BaseViewHolder> {
  public static final int TYPE_BANNER = 100;
  public static final int TYPE_ICON = 200;
  public static final int TYPE_VIDEO = 300;
  public static final int TYPE_AUDIO = 400;

  public MultipleItemAdapter(@Nullable List<ComMultipleEntry> data) {
    super(data);
    // Called right after super, so that the providers from registerItemProvider are set up before
    // the adapter is used.
    finishInitialize();
  }

  @Override protected int getViewType(ComMultipleEntry entry) {
    if (entry.type == ComMultipleEntry.BANNER) {
      return TYPE_BANNER;
    } else if (entry.type == ComMultipleEntry.ICON) {
      return TYPE_ICON;
    } else if (entry.type == ComMultipleEntry.VIDEO) {
      return TYPE_VIDEO;
    } else if (entry.type == ComMultipleEntry.AUDIO) {
      return TYPE_AUDIO;
    }
    // An entry type outside the four known ones maps to 0, which equals none of the TYPE
    // constants.
    return 0;
  }

  @Override public void registerItemProvider() {
    // Registers the banner, icon, video and audio providers, in that order.
    mProviderDelegate.registerProvider(new BannerProvider());
    mProviderDelegate.registerProvider(new IconProvider());
    mProviderDelegate.registerProvider(new VideoProvider());
    mProviderDelegate.registerProvider(new AudioProvider());
  }
}
