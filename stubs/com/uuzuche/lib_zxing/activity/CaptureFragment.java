// Stand-in for lib_zxing's CaptureFragment on this JVM host (Robolectric); not the real library.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The camera preview with its decoder. This host has no camera: the view is a plain dark panel
 * saying so, and no code is ever decoded here. A code decoded elsewhere (a device's decoder, a
 * test) reaches the screen through the same callback the screen set, {@link #getAnalyzeCallback()}.
 * The handler exists while the fragment is resumed (the camera would be open); the messages sent to
 * it (restart preview) have nothing to restart here.
 */
public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private Handler handler;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** The callback that decoded codes are delivered to. */
    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    public Handler getHandler() {
        return handler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.parseColor("#222222"));
        TextView text = new TextView(inflater.getContext());
        text.setText("没有相机");
        text.setTextColor(Color.WHITE);
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
