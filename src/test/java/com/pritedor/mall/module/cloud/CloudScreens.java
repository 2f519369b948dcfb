package com.pritedor.mall.module.cloud;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

/** Small helpers for the cloud screens' lists. */
final class CloudScreens {

    /** The laid-out row of a list at this adapter position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        list.requestLayout();
        return holder == null ? null : holder.itemView;
    }

    static String text(View v, int id) {
        return v == null ? null : ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks and lets the main looper run (ButterKnife lets one click through per frame). */
    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
