/*
 * Binds each SoonProduct into an editable row with two quantity fields, the actual count and the
 * air count, each with its own minus and plus buttons. Button clicks go through the base adapter's
 * child-click mechanism. Typed quantities are parsed by one RxBinding stream per field and
 * reported to SoonOrderAdapterListener, with type 1 for the actual field and type 2 for the air
 * field. Each stream's Disposable is stored as a tag on its EditText, so that the next bind of the
 * recycled view can dispose it before subscribing again.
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

public class SoonOrderAgentAdapter extends BaseQuickAdapter<SoonProduct, BaseViewHolder> {
    /**
     * Optional; while it is null, typed quantities are parsed and then dropped.
     */
    private SoonOrderAdapterListener listener;

    public void setListener(SoonOrderAdapterListener listener) {
        this.listener = listener;
    }

    public SoonOrderAgentAdapter(int layoutResId, @Nullable List<SoonProduct> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SoonProduct item) {
        ImageView select = helper.getView(R.id.select);
        select.setBackgroundResource(item.isSelect() ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
        helper.setText(R.id.name, item.getProductName());
        helper.setText(R.id.price, Formatter.formatDouble(item.getPrice()) + "/" + item.getUnitName());
        EditText editText = helper.getView(R.id.number);
        EditText editTextAir = helper.getView(R.id.number_air);
        editText.setText("" + item.getActualNum());
        editTextAir.setText("" + item.getAirNum());
        // The minus button for each count is greyed and disabled when that count is 0.
        helper.setBackgroundColor(R.id.cut_view, item.getActualNum() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
        ((LinearLayout) helper.getView(R.id.cut)).setEnabled(item.getActualNum() > 0);
        helper.setBackgroundColor(R.id.cut_view_air, item.getAirNum() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
        ((LinearLayout) helper.getView(R.id.cut_air)).setEnabled(item.getAirNum() > 0);
        // These ids are registered as child-click sources, so taps reach the base adapter's item
        // child click listener rather than the handlers in this class.
        helper.addOnClickListener(R.id.cut)
                .addOnClickListener(R.id.add)
                .addOnClickListener(R.id.cut_air)
                .addOnClickListener(R.id.add_air)
        ;
        // Each bind disposes the stream left on the view by an earlier bind before subscribing a
        // new one.
        Object oldNumber = editText.getTag(R.id.number);
        if (oldNumber instanceof Disposable) {
            ((Disposable) oldNumber).dispose();
        }
        Object oldAir = editTextAir.getTag(R.id.number_air);
        if (oldAir instanceof Disposable) {
            ((Disposable) oldAir).dispose();
        }
        // RxTextView emits the field's current text on subscribe, so a freshly bound row whose
        // actual count is above 0 reports that count once right away.
        Disposable numberDisposable = RxTextView.textChangeEvents(editText)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        String text = textViewTextChangeEvent.text().toString().trim();
                        // Empty or blank text maps to 0; non-numeric or too-large text also
                        // maps to 0.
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
                        // Only positive counts are reported, so clearing the field or typing 0
                        // never reaches the listener. getLayoutPosition is read when a value
                        // arrives, not at bind, so it follows the row if it has moved.
                        if (listener != null && integer > 0) {
                            listener.sizeChanged(helper.getLayoutPosition(), 1, integer);
                        }
                    }
                });
        // The tag is keyed by the field's own id, which is what the next bind reads back to find
        // and dispose this stream.
        editText.setTag(R.id.number, numberDisposable);

        // Uses the same parsing as the actual-count stream, but reports with type 2. For example,
        // typing 7 here calls sizeChanged(position, 2, 7).
        Disposable airDisposable = RxTextView.textChangeEvents(editTextAir)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        String text = textViewTextChangeEvent.text().toString().trim();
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
                        if (listener != null && integer > 0) {
                            listener.sizeChanged(helper.getLayoutPosition(), 2, integer);
                        }
                    }
                });
        editTextAir.setTag(R.id.number_air, airDisposable);
    }


    /**
     * Here type is 1 for the actual field and 2 for the air field, and count is always above 0.
     */
    public interface SoonOrderAdapterListener {
        public void sizeChanged(int position, int type, int count);
    }
}
