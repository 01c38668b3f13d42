/*
 * Drives PaySDK as a merchant app would, with setRequestData, responseHandler and then process,
 * and Merchant supplies the order, the card and the response recorder. The tests cover an approved
 * card, a declined expired card, and an empty or null amount that is reported as an error.
 */
package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.model.PayData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 2: a card payment on the direct channel, as a merchant app makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own PaySDK on the
     * Robolectric application and its own response recorder.
     */
    private final PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());
    private final Merchant.Response response = new Merchant.Response();

    @After
    public void cleanUp() {
        // Runs after each test, whether it passed or failed.
        paySDK.cleanMemory();
    }

    /**
     * Adds the card to the order, then hands over the data and the handler, both before process.
     */
    private void pay(PayData payData, String cardNo, String epYear) {
        payData.setCardDetails(Merchant.card(cardNo, epYear));
        paySDK.setRequestData(payData);
        paySDK.responseHandler(response);
        paySDK.process();
    }

    @Test
    public void approvesAGoodCard() {
        PayData payData = Merchant.order("CC", EnvBase.PayChannel.DIRECT);

        pay(payData, "4111111111111111", "2035");
        // Waits until the recorder reports an answer before the asserts read it.
        Merchant.await(response::answered);

        assertNull(response.error);
        assertTrue(response.result.isSuccess());
        assertEquals("0", response.result.getSuccessCode());
        assertEquals(payData.getOrderRef(), response.result.getRef());
        assertNotNull(response.result.getPayRef());
    }

    @Test
    public void declinesAnExpiredCard() {
        pay(Merchant.order("CC", EnvBase.PayChannel.DIRECT), "4111111111111111", "2020");
        Merchant.await(response::answered);

        assertFalse(response.result.isSuccess());
        assertEquals("1", response.result.getSuccessCode());
        assertEquals("Card expired", response.result.getErrMsg());
    }

    @Test
    public void reportsAnEmptyAmountWithoutSending() {
        PayData payData = Merchant.order("CC", EnvBase.PayChannel.DIRECT);
        payData.setAmount("");

        pay(payData, "4111111111111111", "2035");
        // Only idles the main looper instead of awaiting an answer, so the empty amount must be
        // reported during process or on the main looper.
        ShadowLooper.idleMainLooper();

        assertEquals("Please add Amount.", response.error.getError());
        assertNull(response.result);

        // Clears the recorded error, so the second assert can only pass on a new report; a null
        // amount gives the same message as an empty one.
        response.error = null;
        payData.setAmount(null);
        paySDK.process();
        assertEquals("Please add Amount.", response.error.getError());
    }
}
