/*
 * Exercises the payment option screen. open() processes an order whose pay method is
 * PAYMENT_OPTION, waits for the SDK to queue PaymentOptionActivity, and builds it from that
 * intent. submitCard picks the card option, fills the card fields and submits, after which the
 * screen pays through the same PaySDK and response handler. The tests cover a card payment, the
 * empty-number check, the groups a card-only merchant sees, and what one back press or two report.
 */
package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.enums.PaySdkEnum;
import com.ralvolix.sdk.integration.paymentoption.PaymentOptionActivity;
import com.ralvolix.sdk.model.PayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import gateway.GatewayServer;

/**
 * Job 6: pay method PAYMENT_OPTION opens the payment options screen, which pays with the chosen
 * method through the same PaySDK.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionTest {

    /**
     * The string form of the PAYMENT_OPTION key, used as the order's pay method so that the SDK
     * opens the options screen.
     */
    private static final String PAYMENT_OPTION = PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.PAYMENT_OPTION);

    private final PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());
    private final Merchant.Response response = new Merchant.Response();

    private PaymentOptionActivity open(String merchantId) {
        PayData payData = Merchant.order(PAYMENT_OPTION, EnvBase.PayChannel.DIRECT);
        // Replaces Merchant's default ID so a test can pick the card-only merchant the gateway
        // knows.
        payData.setMerchantId(merchantId);
        paySDK.setRequestData(payData);
        paySDK.responseHandler(response);
        paySDK.process();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Merchant.await(() -> app.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PaymentOptionActivity.class, app.getNextStartedActivity()).setup().get();
    }

    private void submitCard(PaymentOptionActivity screen, String cardNo) {
        // Chooses the card option before filling the card fields.
        screen.findViewById(R.id.btn_card_option).performClick();
        ((EditText) screen.findViewById(R.id.et_card_number)).setText(cardNo);
        ((EditText) screen.findViewById(R.id.et_card_name)).setText("Chan Tai Man");
        ((EditText) screen.findViewById(R.id.et_card_exp_date)).setText("12/35");
        ((EditText) screen.findViewById(R.id.et_card_cvv)).setText("123");
        screen.findViewById(R.id.btnCardSubmit).performClick();
    }

    @Test
    public void paysWithTheCardChosenOnTheScreen() {
        PaymentOptionActivity screen = open(Merchant.MERCHANT_ID);
        // The WeChat Pay row shows for the default merchant, in contrast to the card-only merchant
        // below.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llWechatPay).getVisibility());

        submitCard(screen, "5555555555554444");
        Merchant.await(response::answered);

        assertNull(response.error);
        assertTrue(response.result.isSuccess());
        // The result names MASTER, the method chosen on the screen, rather than the PAYMENT_OPTION
        // the order started with.
        assertEquals("MASTER", response.result.getPayMethod());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void flagsAnEmptyCardNumberAndSendsNothing() {
        PaymentOptionActivity screen = open(Merchant.MERCHANT_ID);

        submitCard(screen, "");

        // An empty number puts an error on the field. The request keeps PAYMENT_OPTION and no
        // result arrives, so nothing was sent.
        assertNotNull(((EditText) screen.findViewById(R.id.et_card_number)).getError());
        assertEquals(PAYMENT_OPTION, paySDK.getRequestData().getPayMethod());
        assertNull(response.result);
    }

    @Test
    public void showsNoWalletGroupToACardOnlyMerchant() {
        PaymentOptionActivity screen = open(GatewayServer.CARD_ONLY_MERCHANT);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_card_option).getVisibility());
        // For a card-only merchant, the internet banking and wallet groups are hidden while the
        // card option stays.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_internetbanking).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_wallet_option).getVisibility());
    }

    @Test
    public void reportsLeavingWithBackOnce() {
        PaymentOptionActivity screen = open(Merchant.MERCHANT_ID);

        screen.onBackPressed();
        // The first back press reports through onError, not as a PayResult.
        assertEquals("Payment option screen closed by user", response.error.getMessage());

        // Cleared so the second press can be shown to report nothing further.
        response.error = null;
        screen.onBackPressed();
        assertNull(response.error);
        assertNull(response.result);
    }
}
