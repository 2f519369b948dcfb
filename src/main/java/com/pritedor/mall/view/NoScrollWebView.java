/*
 * WebView that is always measured with an AT_MOST height so large that its content, not its
 * parent, sets how tall it becomes.
 */
package com.pritedor.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 不可拖拽的WebView
 */
public class NoScrollWebView extends WebView {
    public NoScrollWebView(Context context) {
        this(context, null);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument WebView constructor exists only from API 21; the annotation silences the
     * lint check for lower minimum SDKs.
     */
    @SuppressLint("NewApi")
    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces the parent's height spec with AT_MOST and a size of Integer.MAX_VALUE >> 2, which
     * fits in the 30 size bits below a MeasureSpec's two mode bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新设置高度度规则
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
