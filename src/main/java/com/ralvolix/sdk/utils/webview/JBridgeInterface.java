/*
 * Receives calls from page JavaScript, where JBridgeWebView binds an instance as "jbridge". Each
 * tx_ method parses its JSON string into a Map and forwards it to the matching callback of the
 * view's current delegate. Messages are dropped silently while no delegate is set.
 */
package com.ralvolix.sdk.utils.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.Map;

public class JBridgeInterface {
    /**
     * Read on every call, so a delegate set after construction is still reached.
     */
    private final JBridgeWebView webview;
    private final static Gson gson = new Gson();

    public JBridgeInterface(Context context, JBridgeWebView webView) {
        this.webview = webView;
    }

    /**
     * Together with println, a no-op that exists so page scripts can call it without error.
     */
    @JavascriptInterface
    public void init() { }

    @JavascriptInterface
    public void println(String message) {
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, not the UI thread, so
     * delegate callbacks must not touch views directly.
     */
    @JavascriptInterface
    public void tx_success(String message) {
        if (webview.getJBridgeWebViewDelegate() != null)
        {
            // A null message yields a null map, and malformed JSON throws JsonSyntaxException out
            // of the bridge call. Numbers arrive as Double.
            @SuppressWarnings("unchecked")
            Map<String, Object> dataMap = gson.fromJson(message, Map.class);
            webview.getJBridgeWebViewDelegate().JBridgeWebView_txSuccess(dataMap);
        }
    }

    @JavascriptInterface
    public void tx_fail(String message) {
        if (webview.getJBridgeWebViewDelegate() != null)
        {
            @SuppressWarnings("unchecked")
            Map<String, Object> dataMap = gson.fromJson(message, Map.class);
            webview.getJBridgeWebViewDelegate().JBridgeWebView_txFail( dataMap);
        }
    }

    @JavascriptInterface
    public void tx_cancel(String message) {
        if (webview.getJBridgeWebViewDelegate()!= null)
        {
            @SuppressWarnings("unchecked")
            Map<String, Object> dataMap = gson.fromJson(message, Map.class);
            webview.getJBridgeWebViewDelegate().JBridgeWebView_txCancel(dataMap);
        }
    }

    @JavascriptInterface
    public void tx_error(String message) {
        if (webview.getJBridgeWebViewDelegate() != null)
        {
            @SuppressWarnings("unchecked")
            Map<String, Object> dataMap = gson.fromJson(message, Map.class);
            webview.getJBridgeWebViewDelegate().JBridgeWebView_txError(dataMap);
        }
    }
}
