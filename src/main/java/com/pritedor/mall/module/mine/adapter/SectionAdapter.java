/*
 * Binds a sectioned menu list. Header rows show a title, an optional more button and an optional
 * divider, while item rows show an icon and a title taken from the section's payload.
 */
package com.pritedor.mall.module.mine.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.MySection;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    public SectionAdapter(int sectionHeadResId, int layoutResId, List<MySection> data) {
        super(sectionHeadResId, layoutResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.header_title, item.header);
        // setGone shows the view when the flag is true, so isMore reveals the more button and
        // isDivider reveals the divider.
        helper.setGone(R.id.show_more, item.isMore);
        helper.setGone(R.id.divider, item.isDivider);
        // Taps on the more button go to the host's item-child click listener.
        helper.addOnClickListener(R.id.show_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        // Item payloads are expected to be menu items, otherwise reading them throws.
        helper.setImageResource(R.id.item_img, item.t.sourceId);
        helper.setText(R.id.item_title, item.t.title);
    }
}
