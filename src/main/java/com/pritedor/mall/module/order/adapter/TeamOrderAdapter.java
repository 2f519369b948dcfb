/*
 * Picks one of two row providers for team order entries. Entries with type 1 map to TYPE_NOR and
 * those with type 2 map to TYPE_SPLIT, and each id is matched to the provider registered for it.
 */
package com.pritedor.mall.module.order.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.pritedor.mall.modle.entry.TeamOrderMultipleEntry;
import com.pritedor.mall.module.order.provider.TeamOrderNorProvider;
import com.pritedor.mall.module.order.provider.TeamOrderSplitProvider;

import java.util.List;

public class TeamOrderAdapter extends MultipleItemRvAdapter<TeamOrderMultipleEntry, BaseViewHolder> {
    public static final int TYPE_NOR = 100;
    public static final int TYPE_SPLIT = 200;

    public TeamOrderAdapter(@Nullable List<TeamOrderMultipleEntry> data) {
        super(data);
        // finishInitialize sets up mProviderDelegate and then calls registerItemProvider, so it
        // must run here, right after super and before any binding.
        finishInitialize();
    }

    @Override
    protected int getViewType(TeamOrderMultipleEntry data) {
        if(data.type==TeamOrderMultipleEntry.NOR){
            return TYPE_NOR;
        }
        else if(data.type==TeamOrderMultipleEntry.SPLIT){
            return TYPE_SPLIT;
        }

        // Any other type value maps to 0, which matches neither constant.
        return 0;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TeamOrderNorProvider());
        mProviderDelegate.registerProvider(new TeamOrderSplitProvider());
    }
}
