package com.pritedor.mall.WVJB;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritedor.mall.modle.api.API;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's web view with a JavaScript bridge: a page calls a handler registered here by name
 * (WebViewJavascriptBridge.callHandler(name, data, callback), set up by WVJBWebViewClient), the
 * handler gets the data as a JSONObject on the main thread, and its answer goes back to the page's
 * callback. Only the app's own pages get the bridge: those of shop.example and of the API server
 * (mall.api.url).
 */
public class WVJBWebView extends WebView {

    private final Map<String, WVJBHandler> handlers = new HashMap<>();

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "WVJBInterface");
    }

    public void registerHandler(String name, WVJBHandler handler) {
        handlers.put(name, handler);
    }

    static boolean isOwnPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals("shop.example") || host.endsWith(".shop.example")
                || host.equals(Uri.parse(API.BASE_URL).getHost()));
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /** Called by the page's script on a binder thread; the handler runs on the main thread. */
    private class Bridge {
        @JavascriptInterface
        public void call(String name, String data, String callbackId) {
            post(() -> {
                WVJBHandler handler = handlers.get(name);
                if (handler == null || !isOwnPage(getUrl())) return;
                Object arg;
                try {
                    arg = new JSONObject(data);
                } catch (JSONException e) {
                    arg = data;
                }
                handler.request(arg, response -> evaluateJavascript("WVJBCallback(" + JSONObject.quote(callbackId)
                        + "," + (response == null ? "null" : response instanceof String
                                ? JSONObject.quote((String) response) : JSONObject.wrap(response)) + ")", null));
            });
        }
    }
}
