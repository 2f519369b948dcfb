/*
 * Fills each ScanProduct row with its name, a scanned count, and a quantity taken from
 * getReal_send_size(), each suffixed with the unit name, and a background chosen by isSelect().
 */
package com.pritedor.mall.module.scan.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.ScanProduct;

import java.util.List;

public class ScanProductAdapter extends BaseQuickAdapter<ScanProduct, BaseViewHolder> {

    public ScanProductAdapter(int layoutResId, @Nullable List<ScanProduct> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanProduct item) {
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.scan_size,"已扫：" + item.getScan_size() + item.getUnitName());
        // The quantity here is real_send_size, not a plain size, so 5 with unit "pcs" renders as
        // X5pcs.
        helper.setText(R.id.size,"X" + item.getReal_send_size() + item.getUnitName());
        helper.setBackgroundRes(R.id.select, item.isSelect() ? R.mipmap.btn_p : R.mipmap.btn_n);
    }

}
