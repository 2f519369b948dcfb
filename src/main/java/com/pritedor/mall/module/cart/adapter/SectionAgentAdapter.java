/*
 * Binds a sectioned shopping-cart list. Header rows show a section title and a selection icon.
 * Item rows show one ShoppingCart's name, price, unit, image, selection state and one or two
 * editable quantities. Clicks on the header, the minus and plus controls and delete are registered
 * with the base adapter, so the host handles them through its child-click callback. Typed
 * quantities flow the other way through AdapterListener.sizeChanged, with the row's current layout
 * position, a type code of 1 for the number field or 2 for number_air, and the parsed value.
 */
package com.pritedor.mall.module.cart.adapter;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.CartSection;
import com.pritedor.mall.modle.entry.ShoppingCart;
import com.pritedor.mall.utils.Formatter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class SectionAgentAdapter extends BaseSectionQuickAdapter<CartSection, BaseViewHolder> {

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Receives quantity edits; may be null, in which case typed values are dropped.
     */
    private AdapterListener listener;

    public SectionAgentAdapter(int layoutResId, int sectionHeadResId, List<CartSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CartSection item) {
        helper.setText(R.id.header, item.header);

        // The header icon mirrors the section's isSelect flag, while clicks are taken on
        // header_container rather than the icon.
        helper.setBackgroundRes(R.id.header_img, item.isSelect ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
        helper.addOnClickListener(R.id.header_container);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CartSection item) {
        final ShoppingCart vo = item.t;

        ImageView select = helper.getView(R.id.select);
        select.setBackgroundResource(vo.isSelect() ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);

        helper.setText(R.id.title, vo.getProduct_name());
        helper.setText(R.id.price, Formatter.formatDouble(vo.getPrice()));
        helper.setText(R.id.standard, "规格：" + vo.getUnitName());
        ImageView image = helper.getView(R.id.image);
        Glide.with(Application.sharedInstance).load(vo.getProduct_img_url()).into(image);

        EditText number = helper.getView(R.id.number);
        EditText numberAir = helper.getView(R.id.number_air);
        Object previous = number.getTag(R.id.number);
        if (previous instanceof Disposable) {
            ((Disposable) previous).dispose();
        }
        Object previousAir = numberAir.getTag(R.id.number_air);
        if (previousAir instanceof Disposable) {
            ((Disposable) previousAir).dispose();
        }

        // Pay type 0 labels the first field as the actual quantity; setGone below receives payType
        // == 0 as its flag, so the second (air) quantity block and its watcher follow that same
        // condition.
        helper.setText(R.id.actual_text, vo.getProductPayType() == 0 ? "实发" : "商品数量");

        helper.setGone(R.id.air_container, vo.getProductPayType() == 0);

        // Text is set before the watchers subscribe, and RxTextView's text-change stream emits the
        // current text on subscription, so each bind immediately reports the stored quantity to
        // the listener when it is above zero.
        number.setText(vo.getReal_send_size() + "");
        numberAir.setText(vo.getYun_size() + "");
        // At quantity zero the minus strip gets the lighter grey and the minus container is
        // disabled; for example real_send_size 0 gives #E5E5E5 and enabled false, while 3 gives
        // #BDBDBD and enabled true.
        helper.setBackgroundColor(R.id.cut_view, vo.getReal_send_size() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
        ((LinearLayout) helper.getView(R.id.cut)).setEnabled(vo.getReal_send_size() > 0);
        helper.setBackgroundColor(R.id.cut_view_air, vo.getYun_size() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
        ((LinearLayout) helper.getView(R.id.cut_air)).setEnabled(vo.getYun_size() > 0);

        helper.addOnClickListener(R.id.cut)
                .addOnClickListener(R.id.add)
                .addOnClickListener(R.id.cut_air)
                .addOnClickListener(R.id.add_air)
                .addOnClickListener(R.id.delete);

        // Empty or whitespace-only text, or text too large for an int, maps to 0; anything else
        // goes through Integer.parseInt after trimming, so "12 " becomes 12.
        number.setTag(R.id.number, RxTextView.textChangeEvents(number).map(new Function<TextViewTextChangeEvent, Integer>() {
            @Override
            public Integer apply(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                String text = textViewTextChangeEvent.text().toString().trim();
                if (text.length() > 0) {
                    try {
                        return Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
                return 0;
            }
        }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer str) throws Exception {
                // Only positive values are forwarded, so clearing the field or typing 0 never
                // reaches the listener; the position is read when the text changes, not when the
                // row was bound.
                if (listener != null && str > 0) {
                    listener.sizeChanged(helper.getLayoutPosition(), 1, str);
                }
            }
        }));

        // The air quantity watcher exists only for pay type 0, matching the visibility of its
        // container above; its events carry type 2.
        if (vo.getProductPayType() == 0) {
            numberAir.setTag(R.id.number_air, RxTextView.textChangeEvents(numberAir).map(new Function<TextViewTextChangeEvent, Integer>() {
                @Override
                public Integer apply(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                    String text = textViewTextChangeEvent.text().toString().trim();
                    if (text.length() > 0) {
                        try {
                            return Integer.parseInt(text);
                        } catch (NumberFormatException e) {
                            return 0;
                        }
                    }
                    return 0;
                }
            }).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer str) throws Exception {
                    if (listener != null && str > 0) {
                        listener.sizeChanged(helper.getLayoutPosition(), 2, str);
                    }
                }
            }));
        }
    }

    /**
     * Callback for typed quantities: pos is the layout position, which counts header rows because
     * headers are entries in the same data list; type says which field changed; size is always
     * greater than zero.
     */
    public interface AdapterListener {
        void sizeChanged(int pos, int type, int size);
    }
}
