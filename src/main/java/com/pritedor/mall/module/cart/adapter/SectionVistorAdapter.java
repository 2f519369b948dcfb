/*
 * Binds a sectioned cart list with section headers and item rows that show a ShoppingCart's name,
 * price, unit, image, selection state and a single editable quantity. Header, minus, plus and
 * delete clicks go to the base adapter's child-click handling, while typed quantities go to
 * AdapterListener.sizeChanged with type code 1.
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

public class SectionVistorAdapter extends BaseSectionQuickAdapter<CartSection, BaseViewHolder> {

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; when unset, typed quantities are ignored.
     */
    private AdapterListener listener;

    public SectionVistorAdapter(int layoutResId, int sectionHeadResId, List<CartSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CartSection item) {
        helper.setText(R.id.header, item.header);

        // The header icon reflects the section's isSelect flag; clicks are taken on
        // header_container.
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
        Object previous = number.getTag(R.id.number);
        if (previous instanceof Disposable) {
            ((Disposable) previous).dispose();
        }

        // Quantity text is written before the watcher subscribes, and the text-change stream emits
        // the current text on subscription, so binding a row with a positive quantity immediately
        // reports it.
        number.setText(vo.getReal_send_size() + "");
        // At quantity zero the minus strip turns the lighter grey and the minus container is
        // disabled; any positive quantity restores the darker grey and enables it.
        helper.setBackgroundColor(R.id.cut_view, vo.getReal_send_size() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
        ((LinearLayout) helper.getView(R.id.cut)).setEnabled(vo.getReal_send_size() > 0);

        helper.addOnClickListener(R.id.cut)
                .addOnClickListener(R.id.add)
                .addOnClickListener(R.id.delete);

        // Blank text becomes 0; otherwise the trimmed text is parsed as an int.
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
                // Zero results are filtered out, so an emptied field sends nothing; the type is
                // always 1 here, and the position is read at the moment of the change.
                if (listener != null && str > 0) {
                    listener.sizeChanged(helper.getLayoutPosition(), 1, str);
                }
            }
        }));

    }

    /**
     * pos counts header rows too, since headers are entries in the same data list.
     */
    public interface AdapterListener {
        void sizeChanged(int pos, int type, int size);
    }
}
