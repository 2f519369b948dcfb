/*
 * Full-screen popup that shows an activity image over a dimmed background. It starts invisible;
 * show loads the image, stores the target url and animates the container in while fading in the
 * dim layer. Closing, tapping the dim layer or tapping the image all run dismiss, which animates
 * both out; tapping the image first hands a non-empty url to the listener.
 */
package com.pritedor.mall.module.main.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pritedor.mall.R;

/**
 * 活动信息 弹窗
 */

public class ActivityAlertPopupView extends FrameLayout {

    @BindView(R.id.popup_dimmed)
    View dimmedView;

    @BindView(R.id.popup_container)
    FrameLayout containerView;

    @BindView(R.id.image_bg)
    ImageView imageBg;

    /**
     * Optional; with no listener an image tap only dismisses.
     */
    private ActivityAlertPopupViewListener listener;
    private String url;

    public void setListener(ActivityAlertPopupViewListener listener) {
        this.listener = listener;
    }

    public ActivityAlertPopupView(@NonNull Context context) {
        this(context, null);
    }

    public ActivityAlertPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityAlertPopupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view before binding, so the bound fields are present
        // once the constructor returns.
        inflate(context, R.layout.popup_view_activity_alert, this);
        ButterKnife.bind(this);

        // Starts invisible so nothing shows until show is called, and so dismiss does nothing
        // before it.
        setVisibility(View.INVISIBLE);
    }

    public void show(String image, String url) {
        this.url = url;

        // The image is center-cropped, then rounded with a 10-pixel corner radius, in that order.
        Glide.with(getContext()).load(image).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(imageBg);

        setVisibility(View.VISIBLE);
        // The dim layer stays hidden until its fade-in starts, so the 250 ms fade does not begin
        // from a fully shown layer.
        dimmedView.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.SlideInUp)
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(450)
                .onStart((animator) -> {
                    // The container is made clickable at animation start so touches on it do not
                    // reach views behind the popup.
                    containerView.setClickable(true);
                    containerView.setVisibility(View.VISIBLE);
                })
                .playOn(containerView);

        YoYo.with(Techniques.FadeIn)
                .duration(250)
                .onStart((animator) -> dimmedView.setVisibility(View.VISIBLE))
                .playOn(dimmedView);
    }

    @OnClick({R.id.view_close, R.id.popup_dimmed})
    void onCloseView() {
        dismiss();
    }

    @OnClick(R.id.image_bg)
    void onButtonOk() {
        // An empty or null url means there is nothing to open, so the tap only closes the popup.
        if (TextUtils.isEmpty(url)) {
            dismiss();
            return;
        }

        if (listener != null) {
            listener.onClick(url);
        }

        dismiss();
    }

    private void dismiss() {
        // Only runs while this view is visible, so a close before show, or after the slide-out
        // finished, plays no animations.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        YoYo.with(Techniques.FadeOut)
                .duration(250)
                .onEnd((animator) -> dimmedView.setVisibility(View.INVISIBLE))
                .playOn(dimmedView);

        // The whole view turns invisible only after the 450 ms slide-out ends, so the slide is
        // seen before the popup disappears.
        YoYo.with(Techniques.SlideOutDown)
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(450)
                .onEnd((animator) -> {
                    containerView.setVisibility(View.INVISIBLE);
                    setVisibility(View.INVISIBLE);
                }).playOn(containerView);
    }

    public interface ActivityAlertPopupViewListener {
        void onClick(String url);
    }
}
