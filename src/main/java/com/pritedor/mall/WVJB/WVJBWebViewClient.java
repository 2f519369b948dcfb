package com.pritedor.mall.WVJB;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the web view and, when one of the app's own pages has loaded, gives it the
 * WebViewJavascriptBridge object through which it calls the handlers of WVJBWebView.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String BRIDGE = "if(!window.WebViewJavascriptBridge){var n=0,cbs={};"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,cb){var id='cb'+(n++);if(cb)cbs[id]=cb;"
            + "WVJBInterface.call(h,JSON.stringify(d||{}),id);}};"
            + "window.WVJBCallback=function(id,r){var cb=cbs[id];delete cbs[id];if(cb)cb(r);};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));}";

    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (WVJBWebView.isOwnPage(url)) {
            webView.evaluateJavascript(BRIDGE, null);
        }
    }
}
