/*
 * Share sheet that starts invisible, slides a panel of share buttons up over a dimmed backdrop on
 * show, and slides it back down on dismiss. Clicks on share buttons are mapped to a SHARE_MEDIA
 * value and handed to the listener, while a tap on the backdrop dismisses. The view's own
 * visibility is the state show and dismiss share: show makes it visible first, and dismiss does
 * nothing unless it is visible and hides it only when the slide-out ends.
 */
package com.pritedor.mall.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pritedor.mall.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupView extends FrameLayout {

    public void setListener(LiveSharePopupViewListener listener) {
        this.listener = listener;
    }

    /**
     * Callback set through setListener and invoked from onShare for each share button click.
     */
    public interface LiveSharePopupViewListener {
        void onShareTo(SHARE_MEDIA to);
    }

    @BindView(R.id.popup_container) View popupContainer;
    @BindView(R.id.popup_dimmed) View dimmedView;
    @BindView(R.id.share_wechat) Button shareWeChat;
    @BindView(R.id.share_qq) Button shareQQ;
    @BindView(R.id.share_timeline) Button shareTimeline;
    @BindView(R.id.share_link) Button shareLink;
    @BindView(R.id.share_sina) Button shareSina;

    private LiveSharePopupViewListener listener;

    public SharePopupView(@NonNull Context context) {
        this(context, null, 0);
    }

    public SharePopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePopupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.popup_view_share, this);
        ButterKnife.bind(this);
        // Starts hidden; show reveals it, and dismiss checks this visibility before animating.
        setVisibility(INVISIBLE);
    }

    @OnClick({R.id.share_qq, R.id.share_sina, R.id.share_timeline, R.id.share_wechat, R.id.share_link})
    public void onShare(View view) {
        // Stays null for any id without a case, which includes share_link, so the listener gets
        // null for the link button.
        SHARE_MEDIA to = null;
        switch (view.getId()) {
            case R.id.share_qq:
                to = SHARE_MEDIA.QQ;
                break;
            case R.id.share_sina:
                to = SHARE_MEDIA.SINA;
                break;
            case R.id.share_timeline:
                to = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.share_wechat:
                to = SHARE_MEDIA.WEIXIN;
                break;
        }

        // Without a listener the click is dropped.
        if (listener != null) {
            listener.onShareTo(to);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // Link, timeline and WeChat buttons are made visible on every show; QQ and Sina keep
        // whatever visibility they had.
        shareLink.setVisibility(VISIBLE);
        shareTimeline.setVisibility(VISIBLE);
        shareWeChat.setVisibility(VISIBLE);

        // The backdrop is hidden before its fade-in, and each animation's onStart makes its own
        // view visible, so neither appears before its animation begins.
        dimmedView.setVisibility(INVISIBLE);
        // Both animations start together: the panel slides up over 450ms while the backdrop fades
        // in over 250ms.
        YoYo.with(Techniques.SlideInUp)
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(450)
                .onStart(animator -> popupContainer.setVisibility(VISIBLE))
                .playOn(popupContainer);
        YoYo.with(Techniques.FadeIn)
                .duration(250)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        dimmedView.setVisibility(VISIBLE);
                    }
                }).playOn(dimmedView);
    }

    @OnClick(R.id.popup_dimmed)
    public void dismiss() {
        // Returns unless shown; the view only turns INVISIBLE when the slide-out finishes, so this
        // check passes until then.
        if (getVisibility() != VISIBLE) {
            return;
        }

        YoYo.with(Techniques.FadeOut)
                .duration(250)
                .onEnd(animator -> dimmedView.setVisibility(INVISIBLE))
                .playOn(dimmedView);
        // The whole view is hidden only when the 450ms slide ends, well after the 250ms backdrop
        // fade, so the panel stays visible while it moves out.
        YoYo.with(Techniques.SlideOutDown)
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(450)
                .onEnd(animator -> {
            popupContainer.setVisibility(INVISIBLE);
            setVisibility(INVISIBLE);
        }).playOn(popupContainer);
    }
}
