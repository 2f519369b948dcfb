package com.pritedor.mall.module.cloud.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.SoonProduct;
import com.pritedor.mall.module.product.view.NumberView;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

/**
 * Lists SoonProduct rows with a selection icon, price per unit, and a NumberView that reports
 * quantity changes back by row position.
 */
public class CloudChangeProductAdapter extends BaseQuickAdapter<SoonProduct, BaseViewHolder> implements NumberView.NumberViewListener {

    private AdapterListener listener;

    /**
     * Set by the callers before a full rebind; rows report their own position instead (see
     * convert).
     */
    private int position = 0;
    private String showText = "";

    public CloudChangeProductAdapter(int layoutResId, @Nullable List<SoonProduct> data, String showText) {
        super(layoutResId, data);
        this.showText = showText;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, SoonProduct item) {
        helper.setText(R.id.show_text, showText);
        ImageView select = helper.getView(R.id.select);
        select.setBackgroundResource(item.isSelect() ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);

        helper.setText(R.id.name, item.getProductName());
        helper.setText(R.id.price, Formatter.formatDouble(item.getPrice()) + "/" + item.getUnitName());
        ImageView image = helper.getView(R.id.image);
        Glide.with(Application.sharedInstance).load(item.getProductImg()).into(image);

        NumberView numberView = helper.getView(R.id.actual_number);
        // Type is always 1. The row's own data position is set before the quantity, so the text
        // change that setNum causes reports this item's quantity for this item, also on a
        // recycled row.
        numberView.setListener(this, 1, helper.getLayoutPosition() - getHeaderLayoutCount());
        numberView.setNum(item.getSendSize());
    }

    @Override
    public void number(int num, int type, int position) {
        if (listener != null) {
            listener.sizeChanged(position, num, type);
        }
    }

    public interface AdapterListener {
        void sizeChanged(int position, int size, int type);
    }
}
