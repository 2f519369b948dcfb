/*
 * Section entry for the adapter library: one constructor builds a header with isMore and isDivider
 * flags, the other wraps a MineItem row.
 */
package com.pritedor.mall.modle.entry;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<MineItem> {
    public MySection(boolean isHeader, String header,boolean isMore,boolean isDivider) {
        super(isHeader, header);
        this.isMore=isMore;
        this.isDivider=isDivider;
    }

    public MySection(MineItem item) {
        super(item);
    }
    public boolean isMore;
    public boolean isDivider;
}
