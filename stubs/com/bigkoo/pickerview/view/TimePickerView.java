// Stand-in for Android-PickerView's TimePickerView on this JVM host (Robolectric); not the real library.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom dialog with one NumberPicker wheel per shown field (year 1900–2100, month, day, hours,
 * minutes, seconds), starting at the current time, under a bar with 取消 and 确定. 确定 closes it
 * and tells the listener the chosen date; hidden fields keep the current time's value (the day
 * shrinks to fit a shorter month).
 */
public class TimePickerView {
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, boolean cyclic) {
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = button(context, "取消");
        TextView confirm = button(context, "确定");
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setContentDescription(LABELS[i]);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i] = wheel;
            if (i < type.length && type[i]) {
                row.addView(wheel);
                TextView label = new TextView(context);
                label.setText(LABELS[i]);
                label.setTextColor(Color.parseColor("#333333"));
                row.addView(label);
            }
        }
        setRange(0, 1900, 2100, calendar.get(Calendar.YEAR));
        setRange(1, 1, 12, calendar.get(Calendar.MONTH) + 1);
        setRange(2, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        setRange(4, 0, 59, calendar.get(Calendar.MINUTE));
        setRange(5, 0, 59, calendar.get(Calendar.SECOND));
        for (NumberPicker wheel : wheels) {
            wheel.setWrapSelectorWheel(cyclic);
        }
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> fitDays();
        wheels[0].setOnValueChangedListener(monthLength);
        wheels[1].setOnValueChangedListener(monthLength);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub always opens a Dialog, whereas the library's picker adds its view to the
        // activity's decor view unless it is set up as a dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dismiss());
        // This stub closes the dialog before it reports the date, whereas the library reports the
        // date first and then closes.
        confirm.setOnClickListener(v -> {
            dismiss();
            if (this.listener != null) {
                this.listener.onTimeSelect(chosen(), null);
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#E53935"));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        return view;
    }

    private void setRange(int wheel, int min, int max, int value) {
        wheels[wheel].setMinValue(min);
        wheels[wheel].setMaxValue(max);
        wheels[wheel].setValue(value);
    }

    /** Keeps the day wheel within the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(wheels[2].getValue(), days);
        wheels[2].setMaxValue(days);
        wheels[2].setValue(day);
    }

    private Date chosen() {
        fitDays();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        return c.getTime();
    }

    public void show() {
        dialog.show();
    }

    private void dismiss() {
        dialog.dismiss();
    }
}
