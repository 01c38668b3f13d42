/*
 * Hosts a payment page in a bridged web view and reports its outcome through EventBus. The
 * launching intent supplies an encrypted hosted response, which setWebViewContent decrypts into a
 * URL and a parameter map and POSTs as a form body, while intent flags decide whether the toolbar
 * and a cancel button appear. The page's success, fail, cancel and error callbacks arrive through
 * jbDelegate, and each one converts the message map into a PayResult, posts it wrapped in
 * WebviewPaymentData and finishes the activity. The static uiCustomization styles the toolbar, and
 * both the back key and the cancel button go through one confirmation dialog.
 */
package com.ralvolix.sdk.integration;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvolix.sdk.R;
import com.ralvolix.sdk.integration.xecure3ds.spec.ToolbarCustomization;
import com.ralvolix.sdk.integration.xecure3ds.spec.UiCustomization;
import com.ralvolix.sdk.model.GlobalJsIntegrateViewModel;
import com.ralvolix.sdk.model.PayResult;
import com.ralvolix.sdk.model.WebviewPaymentData;
import com.ralvolix.sdk.model.WebviewResponse;
import com.ralvolix.sdk.utils.PaySdkUtility;
import com.ralvolix.sdk.utils.webview.JBridgeWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PaySdkWebView extends AppCompatActivity {

    /**
     * Child view made for a popup window the page opens; each onCreateWindow call reassigns it, so
     * it refers only to the latest popup.
     */
    WebView newWebView;
    /**
     * Encrypted payload from the "hostedResponse" extra; setWebViewContent decrypts it into the
     * URL and form fields to load.
     */
    private String strResp;
    private PaySdkUtility payDollarUtility;
    private JBridgeWebView jBridgeWebView;
    private LinearLayout llLoader;
    /**
     * Last JS-integration payload the page sent, written by jsIntegrateProtocol and replaced on
     * every new message.
     */
    private GlobalJsIntegrateViewModel jsIntegrateViewModel;
    private Toolbar toolbar;
    private TextView tvTitle;
    private Button btnCancel;

    /**
     * Shared static styling that must be assigned before the activity starts; when it is null,
     * setupUICustomization applies no toolbar styling.
     */
    public static UiCustomization uiCustomization;

    /**
     * Defaults that stay in place when the intent lacks these extras; an empty prompt is later
     * swapped for a string resource.
     */
    private String webViewClosePrompt = "";
    private boolean showCloseButton = false;
    private boolean showToolbar = true;
    private RelativeLayout webViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_dollar_web_view);

        webViewLayout = findViewById(R.id.webViewLayout);

        // Posting init to this thread's queue instead of calling it directly makes it run after
        // onCreate has returned and the content view is in place.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });

    }

    private void init() {
        llLoader = findViewById(R.id.llLoader);
        jBridgeWebView = findViewById(R.id.webview_paydollar);
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tvTitle);
        btnCancel = findViewById(R.id.btnCancel);

        Intent intent = getIntent();
        strResp = intent.getStringExtra("hostedResponse");

        // The extras are read inside a try so that a failing read leaves the defaults above;
        // getStringExtra gives null when the prompt extra is absent, and the next check handles
        // that.
        try {
            showCloseButton = intent.getBooleanExtra("showCloseButton", false);
            showToolbar = intent.getBooleanExtra("showToolbar", true);
            webViewClosePrompt = intent.getStringExtra("webViewClosePrompt");
        } catch (Exception e) {
        }

        // A missing prompt and an empty prompt both fall back to the lbl_close_webview string.
        if (webViewClosePrompt == null || webViewClosePrompt.equals("")) {
            webViewClosePrompt = getResources().getString(R.string.lbl_close_webview);
        }

        // closeButtonClick checks the same flag, so hiding the button also turns the back key into
        // a no-op.
        if (showCloseButton) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        payDollarUtility = new PaySdkUtility();

        // Cache and history are cleared so each payment starts from a fresh load.
        jBridgeWebView.clearCache(true);
        jBridgeWebView.clearHistory();

        jBridgeWebView.setWebChromeClient(new WebChromeClient());

        String userAgent = jBridgeWebView.getSettings().getUserAgentString();
        Log.d("UserAgent", userAgent);

        // The loader overlay stays visible while a page loads and hides only at 100; for example,
        // progress 40 keeps it shown.
        jBridgeWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    llLoader.setVisibility(View.GONE);
                } else {
                    llLoader.setVisibility(View.VISIBLE);
                }
            }

            // Alerts are confirmed at once without showing a dialog, so page scripts never wait on
            // them.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                try {
                    newWebView = new WebView(view.getContext());

                    newWebView.getSettings().setJavaScriptEnabled(true);
                    newWebView.getSettings().setSupportZoom(true);
                    newWebView.getSettings().setBuiltInZoomControls(true);
                    newWebView.getSettings().setSupportMultipleWindows(true);
                    view.addView(newWebView);

                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();

                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getApplicationInfo();

                            // Non-web schemes are handed to an installed app that can open them
                            if (!url.startsWith("https:") && !url.startsWith("http:")) {
                                List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
                                Log.d("packageManager", String.valueOf(activities));
                                // When no installed activity resolves the intent, the URL falls
                                // through to the default handling below.
                                if (activities.size() > 0) {
                                    startActivity(intent);
                                    return true;
                                }
                            }
                            // Web URLs, and non-web URLs that no app can open, keep the default
                            // behaviour of loading inside the popup.
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });

                } catch (Exception e) {
                }
                return true;
            }
        });

        setWebViewContent();

        setupUICustomization();

        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeButtonClick();
                }
            });
        }

    }

    /**
     * Decrypts the hosted response, builds a form body from its parameter map in the map's
     * iteration order, and POSTs it to the response's URL. For example, {a=1, b=x y} gives
     * "&a=1&b=x+y", and the leading '&' is then dropped.
     */
    private void setWebViewContent() {
        // Delegates are attached before postUrl, so the bridge can already route the first page's
        // callbacks.
        jBridgeWebView.setJBridgeWebViewDelegate(jbDelegate);
        jBridgeWebView.setJsIntegrateProtocol(jsIntegrateProtocol);
        jBridgeWebView.currPath = 0;

        WebviewResponse hostedResponse = new Gson().fromJson(payDollarUtility.getDecryptedData(strResp, PaySdkWebView.this), WebviewResponse.class);
        Map<String, String> param = hostedResponse.getParam();

        StringBuilder info = new StringBuilder();

        for (String key : param.keySet()) {
            try {
                // Only values are percent-encoded as UTF-8; keys are appended exactly as they are.
                info.append("&").append(key).append("=").append(URLEncoder.encode(param.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        StringBuilder postData = new StringBuilder();
        // With an empty map, postData stays empty and the POST carries no fields.
        if (info.length() > 0)
            postData = new StringBuilder(info.substring(1));

        Log.e("URL", hostedResponse.getUrl());
        // After encoding the body is plain ASCII, so the platform charset used by getBytes does
        // not change it.
        jBridgeWebView.postUrl(hostedResponse.getUrl(), postData.toString().getBytes());
    }

    /**
     * Each outcome callback round-trips the message map through JSON so that Gson fills the
     * PayResult fields whose names match its keys, then overwrites the status fields for that
     * outcome, posts the result on the default EventBus and finishes the activity. Success sets
     * successCode "0"; fail, cancel and error set "1". If conversion throws, only the stack trace
     * is printed and the activity stays open.
     */
    private final JBridgeWebView.JBridgeWebViewDelegate jbDelegate = new JBridgeWebView.JBridgeWebViewDelegate() {
        @Override
        public void JBridgeWebView_txSuccess(Map msgResponse) {
            try {
                Gson gson = new GsonBuilder().create();
                // Map keys that match no PayResult field are ignored by Gson when parsing back.
                String strData = gson.toJson(msgResponse);
                PayResult payResult = gson.fromJson(strData, PayResult.class);
                payResult.setSuccess(true);
                // Any errMsg sent by the page is replaced by this fixed text on success.
                payResult.setErrMsg("Transaction Completed!");
                payResult.setSuccessCode("0");

                WebviewPaymentData paymentData = new WebviewPaymentData(payResult);
                EventBus.getDefault().post(paymentData);
                PaySdkWebView.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void JBridgeWebView_txFail(Map msgResponse) {
            try {
                Gson gson = new GsonBuilder().create();
                String strData = gson.toJson(msgResponse);
                PayResult payResult = gson.fromJson(strData, PayResult.class);
                payResult.setSuccess(false);
                // Fail keeps the page's own errMsg, unlike the success path.
                payResult.setSuccessCode("1");

                WebviewPaymentData paymentData = new WebviewPaymentData(payResult);
                EventBus.getDefault().post(paymentData);
                PaySdkWebView.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void JBridgeWebView_txCancel(Map msgResponse) {
            try {
                Gson gson = new GsonBuilder().create();
                String strData = gson.toJson(msgResponse);
                PayResult payResult = gson.fromJson(strData, PayResult.class);
                // Cancel sets only the code, so success stays as Gson read it from the map;
                // closeButtonClick reaches this path with a map holding just errMsg.
                payResult.setSuccessCode("1");

                WebviewPaymentData paymentData = new WebviewPaymentData(payResult);
                EventBus.getDefault().post(paymentData);
                PaySdkWebView.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void JBridgeWebView_txError(Map msgResponse) {
            try {
                Gson gson = new GsonBuilder().create();
                String strData = gson.toJson(msgResponse);
                PayResult payResult = gson.fromJson(strData, PayResult.class);
                // Error builds the same result as fail; only the bridge callback that triggers it
                // differs.
                payResult.setSuccess(false);
                payResult.setSuccessCode("1");

                WebviewPaymentData paymentData = new WebviewPaymentData(payResult);
                EventBus.getDefault().post(paymentData);
                PaySdkWebView.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Load start and finish need no handling here; the chrome client's progress callback
        // drives the loader instead.
        @Override
        public void webViewDidFinishLoad(JBridgeWebView webView) {
        }

        @Override
        public void webViewDidStartLoad(JBridgeWebView webView) {
        }
    };

    /**
     * Converts the page's JS-integration map into a GlobalJsIntegrateViewModel; if the conversion
     * throws, the previous value is kept.
     */
    private final JBridgeWebView.JsIntegrateProtocol jsIntegrateProtocol = new JBridgeWebView.JsIntegrateProtocol() {
        @Override
        public void JsIntegrateDelegate_txJsIntegrate(Map jsIntegrate) {
            try {
                Gson gson = new GsonBuilder().create();
                String strData = gson.toJson(jsIntegrate);
                jsIntegrateViewModel = gson.fromJson(strData, GlobalJsIntegrateViewModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private boolean isNullOrEmpty(String s) {
        return (s == null || s.isEmpty());
    }

    /**
     * The toolbar always becomes the action bar, and it is hidden when showToolbar is false.
     * Otherwise each ToolbarCustomization property is applied only when set: non-empty strings,
     * and a font size above zero. Colours go through Color.parseColor, for example "#FF0000". An
     * unparseable colour or a missing font file throws, and the catch then skips every step after
     * it.
     */
    private void setupUICustomization() {
        try {
            setSupportActionBar(toolbar);
            if (showToolbar) {
                if (uiCustomization != null) {
                    ToolbarCustomization toolbarCustomization = uiCustomization.getToolbarCustomization();
                    // The built-in title is hidden in favour of tvTitle, but only when a
                    // customization object exists.
                    getSupportActionBar().setDisplayShowTitleEnabled(false);

                    if (toolbarCustomization != null) {
                        if (!isNullOrEmpty(toolbarCustomization.getBackgroundColor())) {
                            toolbar.setBackgroundColor(Color.parseColor(toolbarCustomization.getBackgroundColor()));
                            // The status bar takes the same colour as the toolbar.
                            getWindow().setStatusBarColor(Color.parseColor(toolbarCustomization.getBackgroundColor()));
                        }

                        if (!isNullOrEmpty(toolbarCustomization.getHeaderText())) {
                            tvTitle.setText(toolbarCustomization.getHeaderText());
                        }

                        if (!isNullOrEmpty(toolbarCustomization.getButtonText())) {
                            btnCancel.setText(toolbarCustomization.getButtonText());
                        }

                        if (!isNullOrEmpty(toolbarCustomization.getTextColor())) {
                            tvTitle.setTextColor(Color.parseColor(toolbarCustomization.getTextColor()));
                            btnCancel.setTextColor(Color.parseColor(toolbarCustomization.getTextColor()));

                        }

                        if (toolbarCustomization.getTextFontSize() > 0) {
                            // The font size applies only to the cancel button; tvTitle keeps the
                            // size set in the layout.
                            btnCancel.setTextSize(toolbarCustomization.getTextFontSize());

                        }

                        if (!isNullOrEmpty(toolbarCustomization.getTextFontName())) {

                            // The font name is a file under the app's assets "fonts" folder, for
                            // example "MyFont.ttf".
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + toolbarCustomization.getTextFontName());
                            tvTitle.setTypeface(typeface);
                            btnCancel.setTypeface(typeface);

                        }
                    }

                }
            } else {
                // With the toolbar turned off, no customization is applied at all.
                getSupportActionBar().hide();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back goes to the close confirmation instead of finishing the activity directly; without
     * showCloseButton, pressing back does nothing.
     */
    @Override
    public void onBackPressed() {
        closeButtonClick();
    }

    /**
     * Asks the user to confirm with webViewClosePrompt. YES reports a cancel through jbDelegate
     * with the errMsg "Transaction page closed by user", which posts the result and finishes the
     * activity; NO only closes the dialog.
     */
    private void closeButtonClick() {
        try {
            if (showCloseButton) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(webViewClosePrompt);
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        Map payResult = new HashMap();
                        payResult.put("errMsg", "Transaction page closed by user");
                        jbDelegate.JBridgeWebView_txCancel(payResult);
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        } catch (Exception e) {
        }
    }

}
