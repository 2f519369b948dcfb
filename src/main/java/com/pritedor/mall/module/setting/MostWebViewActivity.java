/*
 * Hosts a bridge-capable web view that loads the "url" extra after writing the user's type and
 * token as cookies for the shop site. The title bar starts with the "title" extra. The page's own
 * title replaces it only when that extra was empty or missing. onDestroy destroys the web view and
 * clears the field.
 */
package com.pritedor.mall.module.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.WVJB.WVJBWebView;
import com.pritedor.mall.WVJB.WVJBWebViewClient;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.entry.Account;

/**
 * A web page in the app's web view. Extras: "url" (the page) and "title" (optional; without it the
 * page's own title is shown). The session goes to the site as cookies, as on the invite page.
 */
public class MostWebViewActivity extends BaseAppActivity {

    private WVJBWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most_web_view);
        TextView title = findViewById(R.id.title);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        String givenTitle = getIntent().getStringExtra("title");
        title.setText(givenTitle);

        WebSettings ws = webView.getSettings();
        // DOM storage and the database are switched on so pages that keep state in local storage
        // or web databases can work. The cache mode follows normal HTTP caching rules.
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WVJBWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(givenTitle)) {
                    title.setText(pageTitle);
                }
            }
        });

        // The cookies are written before loadUrl, so the first request for the page already
        // carries them.
        CookieSyncManager.createInstance(Application.sharedInstance);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("http://shop.example/", "userType=" + Account.userType());
        cookieManager.setCookie("http://shop.example/", "token=" + Account.token());
        // Below API 21 the cookies are persisted through CookieSyncManager.sync; from API 21 on,
        // CookieManager.flush does the same job.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The null check and the clearing make a second pass through this code do nothing, and
        // they drop the activity's reference to the view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
