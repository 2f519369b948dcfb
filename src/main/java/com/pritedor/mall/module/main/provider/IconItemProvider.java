/*
 * Binds the icon row of the main list with view type 100; it only registers clicks on its four
 * icons so the adapter's child-click listener handles them, and leaves the whole-item click and
 * long click unhandled.
 */
package com.pritedor.mall.module.main.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.MultipleEntry;

public class IconItemProvider extends BaseItemProvider<MultipleEntry, BaseViewHolder> {
    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.item_main_icons;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleEntry data, int position) {
        // Registering the ids on each bind lets the adapter's item-child click listener tell the
        // four icons apart by view id.
        helper.addOnClickListener(R.id.team_order)
                .addOnClickListener(R.id.my_air)
                .addOnClickListener(R.id.active)
                .addOnClickListener(R.id.soon_order);
    }

    @Override
    public void onClick(BaseViewHolder helper, MultipleEntry data, int position) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, MultipleEntry data, int position) {
        return false;
    }
}
