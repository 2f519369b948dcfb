/*
 * Single-quantity variant of the row binding: each SoonProduct shows its selection mark, name,
 * price per unit and one editable actual count with minus and plus buttons. Typed counts are
 * parsed by an RxBinding stream and passed to the listener as type 1. The stream's Disposable
 * lives as a tag on the EditText, so the next bind of the same view can dispose it.
 */
package com.pritedor.mall.module.placeorder.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.SoonProduct;
import com.pritedor.mall.utils.Formatter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class SoonOrderVisitorAdapter extends BaseQuickAdapter<SoonProduct, BaseViewHolder> {
    private SoonOrderAdapterListener listener;

    public void setListener(SoonOrderAdapterListener listener) {
        this.listener = listener;
    }

    public SoonOrderVisitorAdapter(int layoutResId, @Nullable List<SoonProduct> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SoonProduct item) {
        ImageView select = helper.getView(R.id.select);
        select.setBackgroundResource(item.isSelect() ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
        helper.setText(R.id.name, item.getProductName());
        helper.setText(R.id.price, Formatter.formatDouble(item.getPrice()) + "/" + item.getUnitName());
        EditText editText = helper.getView(R.id.number);
        Object previous = editText.getTag(R.id.number);
        // Disposing before setText stops the earlier stream from seeing the text written for this
        // item and reporting it as a user edit.
        if (previous instanceof Disposable) {
            ((Disposable) previous).dispose();
        }
        editText.setText("" + item.getActualNum());
        helper.setBackgroundColor(R.id.cut_view, item.getActualNum() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
        ((LinearLayout) helper.getView(R.id.cut)).setEnabled(item.getActualNum() > 0);
        helper.addOnClickListener(R.id.cut)
                .addOnClickListener(R.id.add)
        ;
        // Each bind disposes of the subscription left on this field by the previous bind.
        Disposable disposable = RxTextView.textChangeEvents(editText)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        String text = textViewTextChangeEvent.text().toString().trim();
                        // Blank text, or text that is not a valid int, counts as 0.
                        if (text.length() > 0) {
                            try {
                                return Integer.parseInt(text);
                            } catch (NumberFormatException e) {
                                return 0;
                            }
                        } else return 0;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Zero, blank and unparsable input are never passed on.
                        if (listener != null && integer > 0) {
                            listener.sizeChanged(helper.getLayoutPosition(), 1, integer);
                        }
                    }
                });
        editText.setTag(R.id.number, disposable);

    }

    /**
     * This is a separate interface from the agent adapter's; only type 1 is sent from here.
     */
    public interface SoonOrderAdapterListener {
        public void sizeChanged(int position, int type, int count);
    }
}
