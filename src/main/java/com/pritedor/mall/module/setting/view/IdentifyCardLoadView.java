/*
 * Shows one identity-card image slot: a placeholder picture picked by a type code, or a local
 * image file once one is supplied, with a reload overlay on top. The constructor inflates the
 * layout into this frame and binds the fields, and keeps the reload container hidden until config
 * is called. Taps on the image or on the reload button both reach the single listener callback.
 * The caller reacts to the tap, for example by choosing a file, then passes its path to config.
 * getUrl later returns that path.
 */
package com.pritedor.mall.module.setting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;

import java.io.File;

public class IdentifyCardLoadView extends FrameLayout {

    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.reload_container)
    RelativeLayout reloadContainer;

    private IdentifyCardLoadViewListener listener;
    /**
     * Stays empty until config runs, and getUrl returns it unchanged.
     */
    private String url = "";

    public void setListener(IdentifyCardLoadViewListener listener) {
        this.listener = listener;
    }

    public IdentifyCardLoadView(@NonNull Context context) {
        this(context, null);
    }

    public IdentifyCardLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public IdentifyCardLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's children directly to this frame. This
        // must happen before bind, or the ids cannot be found.
        inflate(context, R.layout.view_identify_card_load, this);
        ButterKnife.bind(this);
        // The overlay stays hidden while only a placeholder is shown.
        reloadContainer.setVisibility(GONE);

    }

    public String getUrl() {
        return url;
    }

    /**
     * Types 1, 2 and 3 each load one of three placeholder images. Any other value leaves the
     * current image as it is.
     */
    public void init(int type) {
        switch (type) {
            case 1:
                // Using the application object with Glide ties the request to the application's
                // lifetime, not to the hosting activity's.
                Glide.with(Application.sharedInstance)
                        .load(R.mipmap.avatar_img)
                        .into(imageBg);
                break;

            case 2:
                Glide.with(Application.sharedInstance)
                        .load(R.mipmap.emblem_img)
                        .into(imageBg);
                break;
            case 3:
                Glide.with(Application.sharedInstance)
                        .load(R.mipmap.handheld_img)
                        .into(imageBg);
                break;

        }
    }

    public void config(String url) {
        // The path is stored before loading and is read as a local file, not as a network address.
        this.url = url;
        Glide.with(Application.sharedInstance)
                .load(new File(url))
                .into(imageBg);
        // Once a real image is set, the reload overlay is shown so the user can replace it.
        reloadContainer.setVisibility(VISIBLE);
    }

    @OnClick({R.id.image_bg, R.id.reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_bg:
                if (listener != null) {
                    listener.onClick();
                }
                break;

            case R.id.reload:
                if (listener != null) {
                    listener.onClick();
                }
                break;
        }
    }

    /**
     * onClick takes no arguments, so the receiver cannot tell whether the image or the reload
     * button was tapped.
     */
    public interface IdentifyCardLoadViewListener {
        void onClick();
    }

}
