/*
 * A WebView subclass that both constructors configure through initComponent: JavaScript, DOM
 * storage, multiple windows, third-party cookies and two JavaScript bridges. Its WebViewClient
 * routes navigation. An http(s) URL that contains the domain from the app's manifest metadata is
 * handed to an external app. Other http(s) URLs load in the view. Any other scheme is launched as
 * an intent or reported to the delegate as txError. After each page finishes, an assets script is
 * injected through callJs. On an SSL error, the server certificate is compared with certificates
 * bundled as raw resources, and the load proceeds only on a full match.
 */
package com.ralvolix.sdk.utils.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvolix.sdk.R;
import com.ralvolix.sdk.config.SdkConstants;
import com.ralvolix.sdk.utils.PaySdkUtility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JBridgeWebView extends WebView {

    private final Context context;

    private JBridgeWebViewDelegate jBridgeWebViewDelegate;

    private JsIntegrateProtocol jsIntegrateProtocol;

    public JBridgeWebViewDelegate getJBridgeWebViewDelegate() { return jBridgeWebViewDelegate; }

    public JsIntegrateProtocol getJsIntegrateProtocol() { return jsIntegrateProtocol; }

    public void setJBridgeWebViewDelegate(JBridgeWebViewDelegate jBridgeWebViewDelegate) { this.jBridgeWebViewDelegate = jBridgeWebViewDelegate; }

    public void setJsIntegrateProtocol(JsIntegrateProtocol jsIntegrateProtocol) { this.jsIntegrateProtocol = jsIntegrateProtocol; }

    private final JBridgeWebView self = this;

    public JBridgeWebView(Context context) {
        super(context);

        this.context = context;
        initComponent(this.context);
    }

    public Integer currPath=0;
    /**
     * loadSSLCertificates appends to this list on every SSL error, so entries accumulate; a
     * repeated entry is simply compared again.
     */
    private ArrayList<SslCertificate> certificates = new ArrayList<>();
    /**
     * Created during field initialization and installed by initComponent. Its methods read context
     * only when they run, after the constructor has set it.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ApplicationInfo appInfo = getApplicationInfo();
            // Empty when the metadata lookup fails, and null when the key is absent; isEmpty
            // covers both.
            String bocDomain = getBocPayDomain();

            if (url.startsWith("https:") || url.startsWith("http:")) {
                // A plain substring test, so the domain may appear anywhere in the URL, including
                // its query.
                if (!TextUtils.isEmpty(bocDomain) && url.contains(bocDomain)) {
                    openBocPayApp(view, url, appInfo);
                    return true;
                }
            } else {
                // Non-http schemes go to any installed app that can handle them, and otherwise to
                // the delegate as an error.
                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                Log.d("packageManager", String.valueOf(activities));
                if (activities.size() > 0){
                    context.startActivity(intent);
                } else if (self.jBridgeWebViewDelegate != null) {
                    Map<String, Object> map = new HashMap<>();
                    String prefix = url.substring(0, url.indexOf(":")) + "://";
                    String errMsg = "No app installed to handle the request. request= " + prefix;
                    map.put("errMsg", errMsg);
                    self.jBridgeWebViewDelegate.JBridgeWebView_txError(map);
                }
                // Consumed in both cases, so the WebView itself never loads a non-http scheme.
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (self.jBridgeWebViewDelegate != null)
            {
                Map<String, Object> map = new HashMap<>();
                String errMsg = failingUrl + "\n" + description;
                map.put("errMsg", errMsg);
                self.jBridgeWebViewDelegate.JBridgeWebView_txError(map);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {


            super.onPageStarted(view, url, favicon);
            if (self.jBridgeWebViewDelegate != null)
            {
                self.jBridgeWebViewDelegate.webViewDidStartLoad(self);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Runs after every finished page load, so the script is re-injected after each
            // navigation. Empty asset text skips injection.
            String inject = PaySdkUtility.getAssetsText(context, "inject.js");
            if (inject.length() > 0) {
                self.callJs(inject);
            }
            if (self.jBridgeWebViewDelegate != null) {
                self.jBridgeWebViewDelegate.webViewDidFinishLoad(self);

            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            try {
                // The certificates are read again from raw resources on every SSL error.
                int[] sslCertsRawIds = new int[]{R.raw.test_paydollar, R.raw.test_pesopay, R.raw.test_siampay, R.raw.www_paydollar, R.raw.www_pesopay, R.raw.test_siampay, R.raw.test, R.raw.www };
                loadSSLCertificates(sslCertsRawIds);
                SslCertificate serverCertificate = error.getCertificate();
                // saveState turns each certificate into a Bundle whose fields are compared one by
                // one below. Byte arrays need Arrays.equals because equals on arrays compares
                // identity.
                Bundle serverState = SslCertificate.saveState(serverCertificate);
                for (SslCertificate sslCertificate : certificates) {
                    // A cheap textual prefilter; a match here must still pass the field-by-field
                    // check.
                    if (TextUtils.equals(serverCertificate.toString(), sslCertificate.toString())) {
                        Bundle knownState = SslCertificate.saveState(sslCertificate);
                        Set<String> keys = knownState.keySet();
                        boolean skipTheCertificate = false;
                        // Only keys present in the bundled certificate's state are checked, and a
                        // server value that is null for a key does not count as a mismatch.
                        for (String key : keys) {
                            Object serverValue = serverState.get(key);
                            Object knownValue = knownState.get(key);
                            if (serverValue instanceof byte[] && knownValue instanceof byte[]) {
                                if (!Arrays.equals((byte[]) serverValue, (byte[]) knownValue)) {
                                    skipTheCertificate = true;
                                    break;
                                }
                            } else if (serverValue != null && !serverValue.equals(knownValue)) {
                                skipTheCertificate = true;
                                break;
                            }
                        }
                        if (skipTheCertificate) {
                            continue;
                        }
                        // Proceeds on the first fully matching bundled certificate and stops
                        // looking.
                        handler.proceed();
                        return;
                    }
                }
                // Nothing matched, so the load is aborted without a dialog.
                handler.cancel();
            } catch (Exception e) {
                // The dialog appears only when the matching itself throws, for example on a
                // missing resource. getSslErrorMsg never returns null.
                String errMsg = getSslErrorMsg(error.getPrimaryError());
                if (errMsg != null) {
                    showSslErrorDialog(handler, errMsg);
                }
            }
        };

    };

    public JBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initComponent(this.context);
    }

    private void initComponent(Context context) {
        WebSettings webSettings = this.getSettings();
        // Both constructors call this after storing context, so every instance gets the same
        // settings and bridges.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        this.setScrollbarFadingEnabled(false);
        this.setWebViewClient(webViewClient);
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Pages see these objects as the globals jbridge and globalJsIntegrate and can call their
        // annotated methods.
        this.addJavascriptInterface(new JBridgeInterface(context, this), "jbridge");
        this.addJavascriptInterface(new JsIntegrateDelegate(context, this), "globalJsIntegrate");
    }

    /**
     * Each resource is parsed as X.509. Unreadable or non-X.509 entries are skipped, but a missing
     * resource throws Resources.NotFoundException up to onReceivedSslError's catch.
     */
    private void loadSSLCertificates(int[] rawIds) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            for (int rawId : rawIds) {
                InputStream inStream = getResources().openRawResource(rawId);
                BufferedInputStream bis = new BufferedInputStream(inStream);
                try {
                    Certificate cert = certificateFactory.generateCertificate(bis);
                    if (cert instanceof X509Certificate) {
                        this.certificates.add(new SslCertificate((X509Certificate) cert));
                    }
                } catch (CertificateException e) {
                    // unreadable certificate resource is skipped
                } finally {
                    try {
                        bis.close();
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null on failure. openBocPayApp then fails on the null and falls back to loading the
     * URL in the view.
     */
    private ApplicationInfo getApplicationInfo(){
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    private String getBocPayDomain(){
        try {
            ApplicationInfo appInfo = getApplicationInfo();
            return appInfo.metaData.getString(SdkConstants.KEY_BOCHK_DOMAIN);
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Reads the target package id and deeplink from manifest metadata and, when that package is
     * installed and enabled, launches the deeplink. Any failure, such as the package not being
     * installed, missing metadata or no handling activity, falls back to loading the URL in this
     * view.
     */
    private void openBocPayApp(WebView view,String url,ApplicationInfo appInfo){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try{
            String bocPayBundleId = appInfo.metaData.getString(SdkConstants.KEY_BOCPAY_BUNDLE_ID);
            String bocPayDeeplink = appInfo.metaData.getString(SdkConstants.KEY_BOCPAY_DEEPLINK);
            appInfo.metaData.getString(SdkConstants.KEY_BOCPAY_WEBVIEW_DOMAIN);
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(bocPayBundleId, 0);
            if(applicationInfo.enabled) {
                intent.setData(Uri.parse(bocPayDeeplink));
            }
            context.startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
            view.loadUrl(url);
        }
    }
    /**
     * Maps SslError's primary error code to a message; unknown codes get the generic text.
     */
    private String getSslErrorMsg(int error) {
        switch (error) {
            case SslError.SSL_EXPIRED:
                return "SSL Error : Certificate Expired";
            case SslError.SSL_IDMISMATCH:
                return "SSL Error : Certificate ID Mismatch";
            case SslError.SSL_NOTYETVALID:
                return "SSL Error : Certificate Not Yet Valid";
            case SslError.SSL_UNTRUSTED:
                return "SSL Error : Untrusted Certificate";
            case SslError.SSL_DATE_INVALID:
                return "SSL Error : Invalid Date";
            case SslError.SSL_INVALID:
                return "SSL Error : Invalid Certificate";
            default:
                return "SSL Error : Invalid";
        }
    }

    /**
     * The dialog offers only cancel paths: the button and a back or outside dismissal both call
     * handler.cancel. AlertDialog needs an Activity context to show.
     */
    private void showSslErrorDialog(SslErrorHandler handler, String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(errorMsg);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns "" when parsing fails, and null when the string parses but has no authority part,
     * such as a bare path.
     */
    private String getDomainName(String url) {
        String domain = "";
        try {
            URI uri = new URI(url);
            domain = uri.getHost();
        } catch (Exception e) {
            // IGNORE
        }

        return domain;
    }

    @Override
    public void loadUrl(String url) {
        // Any string containing "http" anywhere is loaded unchanged. Other strings are reduced to
        // their host before loading.
        loadUrl(url.contains("http") ? url : getDomainName(url), true);
    }

    public void loadUrl(String url, Boolean isDomain) {
        // Goes straight to WebView.loadUrl, bypassing the override above.
        super.loadUrl(url);
    }

    public void callJs(String js) {
        // Uri.encode percent-escapes the script so it survives as a javascript: URL. super.loadUrl
        // skips the override, which would otherwise reduce the script to a host name.
        super.loadUrl("javascript:" + Uri.encode(js) + ";");
    }

    /**
     * The start and finish callbacks come from the WebViewClient. The tx_ callbacks come from
     * JBridgeInterface on the bridge thread, and txError is also raised for unhandled schemes and
     * load errors.
     */
    public interface JBridgeWebViewDelegate {
        void webViewDidStartLoad(JBridgeWebView webView);
        void webViewDidFinishLoad(JBridgeWebView webView);
        void JBridgeWebView_txSuccess(Map dataMap);
        void JBridgeWebView_txFail(Map dataMap);
        void JBridgeWebView_txCancel(Map dataMap);
        void JBridgeWebView_txError(Map dataMap);
    }

    /**
     * Set through setJsIntegrateProtocol; JsIntegrateDelegate is its caller.
     */
    public interface JsIntegrateProtocol {
        void JsIntegrateDelegate_txJsIntegrate(Map dataMap);
    }

}
