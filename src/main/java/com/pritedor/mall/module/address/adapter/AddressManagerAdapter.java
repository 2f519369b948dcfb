/*
 * Renders one saved address per row: name and phone, the full address, and a selected or
 * unselected default marker. It also registers the row's tappable parts so the owning screen's
 * child-click listener receives them.
 */
package com.pritedor.mall.module.address.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Address;

import java.util.List;

public class AddressManagerAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {


    public AddressManagerAdapter(int layoutResId, @Nullable List<Address> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        helper.setText(R.id.name_phone, item.getReceiver_name()+"   "+item.getPhone());
        // Province, city, district and detail are joined with no separators; the detail must not
        // be null, because trim is called on it.
        helper.setText(R.id.address, item.getProvince()+item.getCity()+item.getDistrict()+item.getAddress().trim());
        helper.setBackgroundRes(R.id.default_icon, item.isIs_default()? R.mipmap.select_btn_p:R.mipmap.select_btn_nor);
        // These are the ids the address screen switches on to edit, delete or set the default.
        helper.addOnClickListener(R.id.default_container)
                .addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.edit);
    }
}
