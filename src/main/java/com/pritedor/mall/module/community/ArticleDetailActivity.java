/*
 * Shows one community article in a WVJBWebView, with back, like and share controls. onCreate reads
 * the article id, title, image and url from the Intent, binds views, configures the web view and
 * records a browse through ComAPI before loading the url. A like click calls ComAPI and swaps the
 * icon. A share click opens SharePopupView, which reports the chosen target back through
 * onShareTo. There the link is built and either copied to the clipboard or passed to ShareAPI.
 * onDestroy clears and destroys the web view.
 */
package com.pritedor.mall.module.community;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.WVJB.WVJBWebView;
import com.pritedor.mall.WVJB.WVJBWebViewClient;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.ComAPI;
import com.pritedor.mall.modle.api.ShareAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.SharePopupView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

public class ArticleDetailActivity extends BaseAppActivity implements SharePopupView.LiveSharePopupViewListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.like)
    ImageView like;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.web_view)
    WVJBWebView webView;
    @BindView(R.id.share_popup_view)
    SharePopupView sharePopupView;
    /**
     * These are filled from Intent extras in onCreate and reused by the like and share handlers.
     * title and image become null if the extras are absent.
     */
    private int id;
    private String title = "";
    private String image = "";
    private boolean isLike = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        // The popup's listener must be set before any share click, because onShareTo is reached
        // only through it.
        sharePopupView.setListener(this);
        Intent intent = getIntent();
        String url = "";
        if (intent != null) {
            // A missing "id" extra falls back to 0, and that 0 is then sent to both the browse and
            // like requests.
            id = intent.getIntExtra("id", 0);
            title = intent.getStringExtra("title");
            image = intent.getStringExtra("image");
            url = intent.getStringExtra("url");
        }
        name.setText(title);
        // App cache, database and DOM storage are enabled and the default cache mode is used, so
        // pages can use web storage and cached resources.
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new CustomWebViewClient(webView));
        // The browse call's result and errors are both ignored. The page loads whether or not it
        // succeeds.
        ComAPI.addBrowserArticle(id)
                .subscribe(
                        suc -> {

                        }, err -> {

                        }
                );
        webView.loadUrl(url);
    }

    @OnClick({R.id.back, R.id.like, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.like:
                // Un-liking only flips the icon and flag locally, and no request is sent.
                if (isLike) {
                    like.setBackgroundResource(R.mipmap.icon_like_n);
                    isLike = false;
                } else {
                    ComAPI.addLikeArticle(id)
                            .subscribe(suc -> {
                                isLike = true;
                                like.setBackgroundResource(R.mipmap.icon_like_p);
                            }, err -> {
                                isLike = true;
                                like.setBackgroundResource(R.mipmap.icon_like_p);
                            });
                }
                break;
            case R.id.share:
                if (sharePopupView != null) {
                    sharePopupView.show();
                }
                break;
        }
    }

    @Override
    public void onShareTo(SHARE_MEDIA share_media) {
        // The share link carries the article id plus the current user's id and user type from
        // Account.
        String link = "http://shop.example/yunmall/weixin/mall?article_id=" + id
                + "&seller_id=" + Account.user().getUserId() + "&user_type=" + Account.userType();
        // A null media selects the clipboard path instead of a platform share.
        if (share_media == null) {
            //复制链接
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("分享链接", link);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showToast("复制链接成功");
        } else {
            // The title is passed as both the title and the description. The popup is dismissed
            // only after a successful share.
            ShareAPI.shareLink(share_media, title, title, link, image, this)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            sharePopupView.dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // The web view reference is cleared after destroy, so later callers must check for null.
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Routes page events through WVJBWebViewClient. Each override only delegates to the base
     * class.
     */
    private class CustomWebViewClient extends WVJBWebViewClient {

        private CustomWebViewClient(WVJBWebView webview) {
            super(webview);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }

}
