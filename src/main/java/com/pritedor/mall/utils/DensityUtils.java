/*
 * Converts dp to whole pixels, rounding to nearest, and reads the full screen width from the
 * system display metrics.
 */
package com.pritedor.mall.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
