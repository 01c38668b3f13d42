/*
 * Receives calls from page JavaScript, where JBridgeWebView binds an instance as
 * "globalJsIntegrate". txJsIntegrate parses a JSON string into a Map and passes it to the view's
 * JsIntegrateProtocol, or ignores it while none is set.
 */
package com.ralvolix.sdk.utils.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.Map;

public class JsIntegrateDelegate {
    private final JBridgeWebView webview;
    private final static Gson gson = new Gson();

    public JsIntegrateDelegate(Context context, JBridgeWebView webView) {
        this.webview = webView;
    }

    @JavascriptInterface
    public void init() { }

    @JavascriptInterface
    public void println(String message) {
    }

    /**
     * Runs on the WebView bridge thread. A null message yields a null map, and malformed JSON
     * throws JsonSyntaxException.
     */
    @JavascriptInterface
    public void txJsIntegrate(String message) {
        if (webview.getJsIntegrateProtocol() != null)
        {
            @SuppressWarnings("unchecked")
            Map<String, Object> dataMap = gson.fromJson(message, Map.class);
            webview.getJsIntegrateProtocol().JsIntegrateDelegate_txJsIntegrate(dataMap);
        }
    }

}
