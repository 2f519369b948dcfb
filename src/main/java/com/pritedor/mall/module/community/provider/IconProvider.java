/*
 * Binds the fixed shortcut row. It shows no data of its own and only registers four buttons for
 * the adapter's child-click listener.
 */
package com.pritedor.mall.module.community.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.ComMultipleEntry;

public class IconProvider extends BaseItemProvider<ComMultipleEntry, BaseViewHolder> {
    @Override
    public int viewType() {
        return 200;
    }

    @Override
    public int layout() {
        return R.layout.item_com_icons;
    }

    @Override
    public void convert(BaseViewHolder helper, ComMultipleEntry data, int position) {
        // Because data is never read, these buttons behave the same for every entry.
        helper.addOnClickListener(R.id.article)
                .addOnClickListener(R.id.video)
                .addOnClickListener(R.id.audio)
                .addOnClickListener(R.id.qa);
    }

}
