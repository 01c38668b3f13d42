/*
 * Covers the PaySDK and PaySdkUtility calls a merchant makes besides a plain payment. These are
 * Base64 helpers, the version name, order setup through setPayConfig and setPayData, name and
 * pay-method rules, browser intents, 3DS config lookup, and cleanMemory. All tests share one
 * PaySDK built from the application context.
 */
package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.enums.PaySdkEnum.PayMethodKey;
import com.ralvolix.sdk.enums.PaySdkEnum.TncControl;
import com.ralvolix.sdk.integration.xecure3ds.Factory;
import com.ralvolix.sdk.integration.xecure3ds.spec.ConfigParameters;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.utils.PaySdkUtility;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 12: the helpers a merchant app calls besides paying.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantHelpersTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final PaySDK paySDK = new PaySDK(app);

    @Test
    public void encodesUnwrappedBase64AndDecodesItBack() {
        // Mixes Chinese characters with an apostrophe and runs past 76 Base64 characters, so
        // matching java.util.Base64's basic encoder shows UTF-8 bytes and no line wrapping.
        String text = "訂單 order-0001 HKD 10.00, paid by Chan Tai Man at the shop on Queen's Road Central";

        String encoded = paySDK.encodeData(text);

        assertEquals(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), encoded);
        assertEquals(text, paySDK.decodeData(encoded));
    }

    @Test
    public void reportsTheAppsVersionName() {
        // "1.0" is the test app's version name, which the method reports.
        assertEquals("1.0", paySDK.getSDKVersion());
    }

    @Test
    public void anOrderSetUpThroughTheHelpersPays() {
        PayData payData = Merchant.order("CC", EnvBase.PayChannel.DIRECT);
        Merchant.Response response = new Merchant.Response();
        // The assertions below expect the amount given to setPayData, 25.50, to replace the
        // order's 10.00 by the time it pays.
        paySDK.setPayConfig(payData.getActivity(), payData, Merchant.MERCHANT_ID, EnvBase.EnvType.SANDBOX,
                EnvBase.PayGate.PAYDOLLAR);
        paySDK.setPayData("25.50", EnvBase.Currency.HKD, EnvBase.PayType.NORMAL_PAYMENT, "helpers-" + payData.getOrderRef(),
                "CC", EnvBase.PayChannel.DIRECT, EnvBase.Language.ENGLISH, "two items");
        payData.setCardDetails(Merchant.card("4111111111111111", "2035"));
        paySDK.setRequestData(payData);
        paySDK.responseHandler(response);

        paySDK.process();
        Merchant.await(response::answered);

        assertEquals("0", response.result.getSuccessCode());
        assertEquals(payData.getOrderRef(), response.result.getRef());
        assertEquals("25.50", response.result.getAmt());
        paySDK.cleanMemory();
    }

    @Test
    public void utilityRules() {
        // A name with an apostrophe, a space and a dot passes, while one with a digit fails, and
        // so does the empty string.
        assertTrue(PaySdkUtility.isValidUsername("O'Neil J."));
        assertFalse(PaySdkUtility.isValidUsername("Jo2"));
        assertFalse(PaySdkUtility.isValidUsername(""));
        // Only uppercase "T" and "F" map; lowercase "t" gives null.
        assertEquals(TncControl.SHOW_IN_APP, PaySdkUtility.convertStringToBoolean("T"));
        assertEquals(TncControl.SHOW_ON_BROWSER, PaySdkUtility.convertStringToBoolean("F"));
        assertNull(PaySdkUtility.convertStringToBoolean("t"));
        // Different gateway strings can map to one key, as ALIPAYHKAPP does to ALIPAYHK. Matching
        // is case sensitive, and null gives EMPTY.
        assertEquals(PayMethodKey.ALIPAYHK, PaySdkUtility.mapStringToPayMethodKey("ALIPAYHKAPP"));
        assertEquals(PayMethodKey.THREE_DS_SDK, PaySdkUtility.mapStringToPayMethodKey("3DSSDK"));
        assertEquals(PayMethodKey.THREEDS2, PaySdkUtility.mapStringToPayMethodKey("THREEDS2"));
        assertEquals(PayMethodKey.OCTOPUS, PaySdkUtility.mapStringToPayMethodKey("OCTOPUS"));
        assertEquals(PayMethodKey.EMPTY, PaySdkUtility.mapStringToPayMethodKey("alipayhkapp"));
        assertEquals(PayMethodKey.EMPTY, PaySdkUtility.mapStringToPayMethodKey(null));
    }

    @Test
    public void opensPagesAndPdfsInTheBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PaySdkUtility.openPdfOnWeb(activity, "https://shop.example/terms.pdf");
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        PaySdkUtility.openWebOnBrowser(activity, "https://shop.example/terms");
        Intent page = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // A PDF opens through the Google Docs viewer with its address appended unencoded, while a
        // plain page opens directly.
        assertEquals("https://docs.google.com/viewer?url=https://shop.example/terms.pdf", pdf.getDataString());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://shop.example/terms", page.getDataString());
    }

    /**
     * A 3DS setting stored for all groups (group null) answers for any group that doesn't set it.
     */
    @Test
    public void configParameterForAllGroupsAnswersEachGroup() throws Exception {
        ConfigParameters config = new Factory().newConfigParameters();
        // Group null stores a default, so "visa" inherits timeout "05" and keeps its own ui value.
        config.addParam(null, "timeout", "05");
        config.addParam("visa", "ui", "native");

        assertEquals("05", config.getParamValue("visa", "timeout"));
        assertEquals("native", config.getParamValue("visa", "ui"));
    }

    @Test
    public void cleanMemoryDropsTheTokenAndLeavesEventBus() {
        paySDK.setRequestData(Merchant.order("CC", EnvBase.PayChannel.DIRECT));
        SharedPreferences prefs = app.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        // The token is written before cleanMemory, so the wait below shows cleanMemory overwrote
        // it.
        prefs.edit().putString("authToken", "token-of-the-last-call").apply();
        // Registration holds before cleanup, so the final assertion shows cleanMemory unregisters
        // the SDK.
        assertTrue(EventBus.getDefault().isRegistered(paySDK));

        paySDK.cleanMemory();
        // Idles the looper until the token reads as the empty string, because cleanMemory
        // overwrites it rather than removing it.
        Merchant.await(() -> "".equals(prefs.getString("authToken", null)));

        assertFalse(EventBus.getDefault().isRegistered(paySDK));
    }
}
