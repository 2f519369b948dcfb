/*
 * Wraps social sharing in cold Observables. Subscribing builds the media, attaches a
 * UMShareListener and starts the ShareAction, and each subscription starts a new share. Success,
 * failure and cancel are each emitted as one status string followed by onComplete, so share
 * failures never reach a subscriber's onError. A toast repeats the same text, and a long toast
 * appears when sharing starts.
 */
package com.pritedor.mall.modle.api;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pritedor.mall.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;

public class ShareAPI extends API{

    public static Observable<String> shareLink(SHARE_MEDIA platform, String title, String description,
                                               String link, String imageURL, Activity context){
        // The link card gets a thumbnail only when imageURL is non-empty. The description is used
        // both as the card's description and as the share text.
        return Observable.create(e -> {
            UMWeb web = new UMWeb(link);
            web.setTitle(title);
            if(!TextUtils.isEmpty(imageURL)) {
                web.setThumb(new UMImage(context,imageURL));
            }
            web.setDescription(description);
            UMShareListener listener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    ToastUtils.showToast("分享中",Toast.LENGTH_LONG);
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // Completing right after the single status value means any later callback's
                    // onNext on this emitter is ignored.
                    e.onNext("分享成功");
                    e.onComplete();
                    ToastUtils.showToast("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    e.onNext("分享失败");
                    e.onComplete();
                    ToastUtils.showToast("分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    e.onNext("取消分享");
                    e.onComplete();
                    ToastUtils.showToast("取消分享");
                }
            };
            new ShareAction(context)
                    .setPlatform(platform)
                    .withMedia(web)
                    .withText(description)
                    .setCallback(listener)
                    .share();
        });
    }

    public static Observable<String> shareImage(SHARE_MEDIA platform, String imageURL, Activity context){
        return Observable.create(e -> {
            UMImage image = new UMImage(context,imageURL);
            image.compressStyle = UMImage.CompressStyle.SCALE	;

            UMShareListener listener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    ToastUtils.showToast("分享中",Toast.LENGTH_LONG);
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    e.onNext("分享成功");
                    e.onComplete();
                    ToastUtils.showToast("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    e.onNext("分享失败");
                    e.onComplete();
                    ToastUtils.showToast("分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    e.onNext("取消分享");
                    e.onComplete();
                    ToastUtils.showToast("取消分享");
                }
            };

            // Unlike shareLink, no share text is attached; only the image is sent.
            new ShareAction(context)
                    .setPlatform(platform)
                    .withMedia(image)
                    .setCallback(listener)
                    .share();
        });
    }
}
