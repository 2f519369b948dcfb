package com.pritedor.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * JiaoZi standard player whose start button (and cover) in the normal state asks the listener
 * first: the screen decides whether the video may play and then calls start().
 */
public class CustomVideoPlayer extends JZVideoPlayerStandard {

    public interface CustomVideoPlayerListener {
        void onStart();
    }

    private CustomVideoPlayerListener listener;

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerListener(CustomVideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ((id == cn.jzvd.R.id.start || id == cn.jzvd.R.id.thumb)
                && currentState == CURRENT_STATE_NORMAL && listener != null) {
            listener.onStart();
            return;
        }
        super.onClick(v);
    }

    /**
     * Starts playing the url given to setUp.
     */
    public void start() {
        startVideo();
    }
}
