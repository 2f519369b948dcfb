/*
 * A quantity stepper: an editable number field with add and cut buttons. It keeps the parsed count
 * in num and reports changes to an optional listener, together with a caller-chosen type and
 * position. Every text change, whether typed, from setNum or from a button, passes through one Rx
 * text-change subscription. That subscription updates num, greys out or enables the cut button,
 * and notifies the listener.
 */
package com.pritedor.mall.module.product.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.pritedor.mall.R;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class NumberView extends FrameLayout {

    /**
     * Values a caller can pass as type to setListener; this class only forwards type back and
     * never reads these itself.
     */
    public static final int ACTUAL = 1;
    public static final int AIR = 2;

    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.cut_view)
    View cutView;

    /**
     * Mirrors the last value parsed from the text field, so getNum reads this rather than the
     * text.
     */
    private int num = 0;
    private NumberViewListener listener;
    private int type;
    private int position;

    public NumberView(@NonNull Context context) {
        this(context, null);
    }

    public NumberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_number_choose, this);
        ButterKnife.bind(this);
        // The text-change stream parses each trimmed text into an int. For example, " 7 " gives 7
        // and empty text, or text too large for an int, gives 0. The subscriber then applies the
        // result.
        RxTextView.textChangeEvents(number)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        String content = textViewTextChangeEvent.text().toString().trim();
                        if (content.length() > 0) {
                            try {
                                return Integer.parseInt(content);
                            } catch (NumberFormatException e) {
                                return 0;
                            }
                        }
                        return 0;
                    }
                }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                num = integer;
                // At 0 or below, the cut strip turns light grey and stops taking clicks. Any
                // positive value turns it darker and clickable again.
                if (integer <= 0) {
                    cutView.setBackgroundColor(Color.parseColor("#E5E5E5"));
                    cutView.setClickable(false);
                } else {
                    cutView.setBackgroundColor(Color.parseColor("#BDBDBD"));
                    cutView.setClickable(true);
                }
                if (listener != null) {
                    listener.number(type, num, position);
                }
            }
        });
    }

    /**
     * Type and position are echoed back on every listener callback, so one listener can serve many
     * steppers, for example one per list row.
     */
    public void setListener(NumberViewListener listener, int type, int position) {
        this.listener = listener;
        this.type = type;
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int n) {
        num = n;
        number.setText(n + "");
        // Puts the cursor after the last digit. For example, 12 gives selection 2.
        number.setSelection((n + "").length());
    }

    /**
     * The buttons only change the text; the text watcher runs synchronously and updates num before
     * the listener call below. Cut does nothing at 0, so the buttons never drive the count below
     * zero.
     */
    @OnClick({R.id.add, R.id.cut})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cut:
                if (num >= 1) {
                    number.setText((num - 1) + "");
                }
                break;
            case R.id.add:
                number.setText((num + 1) + "");
                break;
        }
        if (listener != null) {
            listener.number(type, num, position);
        }
    }

    public interface NumberViewListener {
        void number(int type, int num, int position);
    }
}
