/*
 * Shows an invite page in a bridge-enabled WebView and lets that page start a native share.
 * onCreate binds the views and sets up caching and DOM storage. It then attaches a bridge client,
 * writes the account's userType and token as cookies for the page's host, and registers the
 * "actionShare" handler, all before loading the page. The handler reads url, description and cover
 * from the page's JSON and opens the share popup. The user's choice then either copies the link or
 * shares it through ShareAPI, and onDestroy clears the cache and destroys the WebView.
 */
package com.pritedor.mall.module.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.WVJB.WVJBWebView;
import com.pritedor.mall.WVJB.WVJBWebViewClient;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.ShareAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.SharePopupView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class InviteExamineActivity extends BaseAppActivity {

    @BindView(R.id.web_view)
    WVJBWebView webView;

    @BindView(R.id.shareView)
    SharePopupView sharePopupView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_examine);
        // Must follow setContentView so the layout's web_view and shareView exist; everything
        // below uses these bound fields.
        ButterKnife.bind(this);

        // 缓存
        WebSettings ws = webView.getSettings();
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //监听
        webView.setWebViewClient(new CustomWebViewClient(webView));

        // CookieSyncManager has to be created before getInstance().sync() is used on the older API
        // path below.
        CookieSyncManager.createInstance(Application.sharedInstance);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Both cookies are set before loadUrl at the end of onCreate, so the page's first request
        // already carries userType and token.
        cookieManager.setCookie("http://shop.example/", "userType=" + Account.userType());
        cookieManager.setCookie("http://shop.example/", "token=" + Account.token());
        // Below API 21 cookies are persisted through CookieSyncManager.sync(); from 21 on,
        // CookieManager.flush() does the same job.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        // 分享
        webView.registerHandler("actionShare", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                try {
                    String urlTemp = "", description = "", cover = "";
                    // A payload that is not a JSONObject throws here and is only printed by the
                    // catch below, so no popup appears; missing keys fall back to empty strings
                    // through optString.
                    JSONObject dic = (JSONObject) data;
                    urlTemp = dic.optString("url", "");
                    description = dic.optString("description", "");
                    cover = dic.optString("cover", "");

                    if (sharePopupView != null) {
                        sharePopupView.show();
                        // urlTemp and the others are reassigned after their declaration, so they
                        // are not effectively final; these copies let the listener capture them.
                        String finalUrlTemp = urlTemp;
                        String finalDescription = description;
                        String finalCover = cover;
                        // Each share request replaces the popup's listener, so a pick always uses
                        // the values of the latest request.
                        sharePopupView.setListener(new SharePopupView.LiveSharePopupViewListener() {
                            @Override
                            public void onShareTo(SHARE_MEDIA share_media) {
                                // A null medium is handled as a copy: the url goes to the
                                // clipboard as plain text and a toast confirms it.
                                if (null == share_media) {
                                    ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("分享链接", finalUrlTemp);
                                    cm.setPrimaryClip(mClipData);
                                    ToastUtils.showToast("复制链接成功");
                                } else {
                                    // The popup is dismissed only when the share succeeds; on
                                    // error the message is toasted and the popup stays open.
                                    ShareAPI.shareLink(share_media, "邀请好友", finalDescription, finalUrlTemp, finalCover, InviteExamineActivity.this).subscribe(o -> {
                                        sharePopupView.dismiss();
                                    }, e -> {
                                        ToastUtils.showToast(e.getMessage());
                                    });
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.loadUrl("http://shop.example/admin/upload/app-static/invite.html");
    }

    /**
     * Overrides shouldOverrideUrlLoading only to pass straight to the bridge client's behaviour,
     * leaving a place to intercept URLs.
     */
    private class CustomWebViewClient extends WVJBWebViewClient {
        private CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override
    protected void onDestroy() {
        // Cache clearing and destroy run before super.onDestroy; nulling the field keeps later
        // code from reaching the destroyed view.
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.back)
    void back() {
        this.finish();
    }
}
