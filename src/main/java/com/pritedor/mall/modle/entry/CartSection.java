/*
 * Row model for the sectioned cart list: either a header carrying a title, pay type and selection
 * flag, or an item wrapping one ShoppingCart.
 */
package com.pritedor.mall.modle.entry;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CartSection extends SectionEntity<ShoppingCart> {

    public boolean isSelect;
    public int payType;// 0 官方 1 第三方

    public CartSection(int payType, boolean isHeader, String header,boolean isSelect) {
        super(isHeader, header);
        this.isSelect = isSelect;
        this.payType = payType;
    }

    /**
     * payType and isSelect keep their defaults here; an item's pay type is read from its wrapped
     * cart.
     */
    public CartSection(ShoppingCart cart) {
        super(cart);
    }
}
