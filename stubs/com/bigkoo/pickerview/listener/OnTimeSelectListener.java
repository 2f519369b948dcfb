// Stand-in for Android-PickerView's OnTimeSelectListener on this JVM host (Robolectric); not the real library.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the date the user confirmed in a {@link com.bigkoo.pickerview.view.TimePickerView}. */
public interface OnTimeSelectListener {
    /** @param v the view the picker was shown for; null when shown without one */
    void onTimeSelect(Date date, View v);
}
