/*
 * Runs a hosted payment on the web view channel. open() processes the order, waits for the SDK to
 * queue PaySdkWebView, builds it, and idles the main looper. The PostingWebView shadow records
 * what postUrl sends, so tests can check the URL and form body the hosted page gets. Other tests
 * drive the JavaScript bridge, the close button with its confirmation dialog, and the web view
 * client's URL override. Each test gets a fresh order ref from Merchant.order, and cleanUp clears
 * SDK memory afterwards.
 */
package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.PaySdkWebView;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.utils.webview.JBridgeInterface;
import com.ralvolix.sdk.utils.webview.JBridgeWebView;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 3: a hosted payment on the web view channel, as a merchant app makes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostedPaymentTest.PostingWebView.class)
public class HostedPaymentTest {

    private final PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());
    private final Merchant.Response response = new Merchant.Response();
    private final PayData payData = Merchant.order("CC", EnvBase.PayChannel.WEBVIEW);

    /**
     * Robolectric's web view records no postUrl: this one keeps what was posted.
     */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Null until the activity posts; only the latest post is kept.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Decoded as UTF-8 so tests can search the form body with contains.
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @After
    public void cleanUp() {
        paySDK.cleanMemory();
    }

    /**
     * Pays, then runs the web view activity the SDK started.
     */
    private PaySdkWebView open() {
        paySDK.setRequestData(payData);
        paySDK.responseHandler(response);
        paySDK.process();
        Merchant.await(() -> response.answered()
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PaySdkWebView activity = Robolectric.buildActivity(PaySdkWebView.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Runs any main-thread work queued during setup before the tests read the web view.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static PostingWebView webView(PaySdkWebView activity) {
        // Shadow.extract returns the PostingWebView that Robolectric attached to the activity's
        // web view, because the class config installs that shadow for WebView.
        return Shadow.extract(activity.findViewById(R.id.webview_paydollar));
    }

    @Test
    public void opensAndPostsTheOrderToTheHostedPage() {
        PostingWebView webView = webView(open());

        assertTrue(webView.postedUrl.endsWith("/paysdk-api/hosted/pay"));
        assertTrue(webView.postedData.contains("orderRef=" + payData.getOrderRef()));
        // Merchant.order sets the amount to 10.00.
        assertTrue(webView.postedData.contains("amount=10.00"));
    }

    @Test
    public void bridgeSuccessReachesGetResponse() {
        PaySdkWebView activity = open();
        // Looks up the bridge under the name "jbridge" and calls it directly, as the page's script
        // would.
        JBridgeInterface jbridge = (JBridgeInterface) webView(activity).getJavascriptInterface("jbridge");

        // A gateway-style success payload whose Ref is this order's ref, which the result is
        // expected to hand back.
        jbridge.tx_success("{\"successCode\":\"0\",\"Ref\":\"" + payData.getOrderRef()
                + "\",\"PayRef\":\"7000001\",\"Amt\":\"10.00\",\"Cur\":\"344\",\"errMsg\":\"Transaction completed\"}");

        assertTrue(response.result.isSuccess());
        assertEquals(payData.getOrderRef(), response.result.getRef());
        assertEquals("7000001", response.result.getPayRef());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonAsksThenReportsCancel() {
        // Set before open() so the screen offers the close button.
        payData.setShowCloseButton(true);
        PaySdkWebView activity = open();

        activity.findViewById(R.id.btnCancel).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lbl_close_webview), shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so work queued by the dialog's click has run before response is
        // checked.
        ShadowLooper.idleMainLooper();

        assertFalse(response.result.isSuccess());
        assertEquals("1", response.result.getSuccessCode());
        assertEquals("Transaction page closed by user", response.result.getErrMsg());
    }

    @Test
    public void pageLinksLoadInTheViewWithOrWithoutBocPaySettings() {
        JBridgeWebView view = open().findViewById(R.id.webview_paydollar);

        // An ordinary link returns false, so the web view loads it itself.
        assertFalse(view.webViewClient.shouldOverrideUrlLoading(view, "https://www.example.com/terms"));

        String app = RuntimeEnvironment.getApplication().getPackageName();
        Bundle metaData = new Bundle();
        metaData.putString("bochk_domain_key", "ewa.bochk.com");
        metaData.putString("bocpay_bundle_id", app);
        // Writes the BOC Pay settings into this app's metadata after the view already exists, with
        // the bundle ID set to this app's own package name; the next assertion shows the client
        // reads them when handling a URL.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(app).applicationInfo.metaData = metaData;
        String bocPayPage = "https://ewa.bochk.com/pay";
        assertTrue(view.webViewClient.shouldOverrideUrlLoading(view, bocPayPage));
        // With the settings present, a link on the configured domain returns true, and the client
        // loads it into the same view itself, as the last loaded URL shows.
        assertEquals(bocPayPage, shadowOf(view).getLastLoadedUrl());
    }
}
