package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.PaySdkWebView;
import com.ralvolix.sdk.integration.xecure3ds.Factory;
import com.ralvolix.sdk.integration.xecure3ds.ThreeDSParams;
import com.ralvolix.sdk.model.PayData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 9: a 3-D Secure 2 card payment (pay method 3DSSDK), as a merchant app makes it. The gateway
 * stand-in authenticates 4111... frictionless, challenges 4000 00..., and has no directory server
 * for American Express.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeDSPaymentTest {

    private final PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());
    private final Merchant.Response response = new Merchant.Response();

    @After
    public void cleanUp() {
        paySDK.cleanMemory();
    }

    /**
     * Pays the card with 3DS, with the 3DS SDK's settings from its Factory.
     */
    static void pay(PaySDK paySDK, Merchant.Response response, String cardNo) {
        PayData payData = Merchant.order("3DSSDK", EnvBase.PayChannel.DIRECT);
        payData.setCardDetails(Merchant.card(cardNo, "2035"));
        ThreeDSParams threeDSParams = new ThreeDSParams();
        threeDSParams.setCustomerEmail("chan@example.com");
        threeDSParams.setBillingCountryCode("344");
        payData.setThreeDSParams(threeDSParams);
        Factory factory = new Factory();
        payData.setUiCustomization(factory.newUiCustomization());
        payData.setConfigParameters(factory.newConfigParameters());
        paySDK.setRequestData(payData);
        paySDK.responseHandler(response);
        paySDK.process();
    }

    @Test
    public void frictionlessPaysDirect() {
        pay(paySDK, response, "4111111111111111");
        Merchant.await(response::answered);

        assertTrue(response.result.isSuccess());
        assertEquals("0", response.result.getSuccessCode());
        assertNotNull(response.result.getPayRef());
    }

    /**
     * The device data sent for authentication holds the device's settings, not their names.
     */
    @Test
    public void deviceDataCarriesTheSettingsValues() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, "1");
        Settings.Global.putString(resolver, Settings.Global.ADB_ENABLED, "1");
        Settings.System.putString(resolver, Settings.System.SCREEN_OFF_TIMEOUT, "60000");
        pay(paySDK, response, "4111111111111111");
        Merchant.await(response::answered);

        JSONObject deviceData = ReflectionHelpers.getStaticField(
                Class.forName("com.ralvolix.sdk.integration.xecure3ds.DeviceDataUtil"), "deviceData");
        JSONObject dd = deviceData.getJSONObject("DD");
        assertEquals("1", dd.getString("A066"));
        assertEquals("1", dd.getString("A084"));
        assertEquals("60000", dd.getString("A114"));
    }

    @Test
    public void notSupportedGoesToTheHostedPage() {
        pay(paySDK, response, "378282246310005");
        Merchant.await(() -> response.answered()
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaySdkWebView.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Expected to end in the SDK's runtime error: the ACS stand-in signs its content with a
     * certificate of its own, which can't chain to the root embedded in ValidateJWS, so the SDK
     * refuses the challenge (code 109) and notifies the gateway "R".
     */
    @Test
    public void challengeEndsInRuntimeError() {
        pay(paySDK, response, "4000000000000002");
        Merchant.await(response::answered);

        assertFalse(response.result.isSuccess());
        assertEquals("109", response.result.getResultCode());
        assertEquals("Invalid challenge parameters", response.result.getErrMsg());
    }
}
