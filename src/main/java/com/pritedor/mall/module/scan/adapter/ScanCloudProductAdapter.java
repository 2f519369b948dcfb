/*
 * Fills each ScanCloudProduct row with its name, a scanned count, and a required quantity from
 * getSize(), both suffixed with the unit name, plus a selected or unselected mipmap background
 * from isSelect().
 */
package com.pritedor.mall.module.scan.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.ScanCloudProduct;

import java.util.List;

public class ScanCloudProductAdapter extends BaseQuickAdapter<ScanCloudProduct, BaseViewHolder> {

    public ScanCloudProductAdapter(int layoutResId, @Nullable List<ScanCloudProduct> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanCloudProduct item) {
        helper.setText(R.id.title, item.getName());
        // Prefix, count and unit are joined with no spaces, so a count of 3 with unit "pcs"
        // renders as 已扫：3pcs.
        helper.setText(R.id.scan_size,"已扫：" + item.getScan_size() + item.getUnitName());
        helper.setText(R.id.size,"X" + item.getSize() + item.getUnitName());
        helper.setBackgroundRes(R.id.select, item.isSelect() ? R.mipmap.btn_p : R.mipmap.btn_n);
    }

}
