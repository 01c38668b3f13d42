package com.ralvolix.sdk;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.model.CardDetails;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A merchant app paying by card on the direct channel against the gateway stand-in, once with a
 * good card and once with a card number that fails the check digit. Run with
 * {@code mvn -q test -Dtest=Example}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void payByCard() {
        pay("approved", "4111111111111111");
        // This differs from the approved card only in its last digit, which breaks the check
        // digit.
        pay("declined", "4111111111111112");
    }

    private void pay(String label, String cardNo) {
        PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());
        // Merchant.order starts the gateway stand-in and fills a HKD 10.00 sandbox order.
        PayData payData = Merchant.order("CC", EnvBase.PayChannel.DIRECT);
        CardDetails card = new CardDetails();
        card.setCardNo(cardNo);
        card.setEpMonth("12");
        card.setEpYear("2035");
        card.setCardHolder("Chan Tai Man");
        card.setSecurityCode("123");
        payData.setCardDetails(card);

        Merchant.Response response = new Merchant.Response();
        paySDK.setRequestData(payData);
        paySDK.responseHandler(response);
        paySDK.process();
        Merchant.await(response::answered);

        PayResult result = response.result;
        // A null result means the answer came through onError instead.
        if (result == null) {
            System.out.println(label + ": error=" + response.error.getError());
        } else if (result.isSuccess()) {
            System.out.println(label + ": successCode=" + result.getSuccessCode() + " payRef=" + result.getPayRef()
                    + " ref=" + result.getRef() + " amount=" + result.getAmt() + " card=" + result.getMaskedCardNo());
        } else {
            System.out.println(label + ": successCode=" + result.getSuccessCode() + " errMsg=" + result.getErrMsg());
        }
        // Each pay uses and cleans its own PaySDK, so the two runs share no registration or token.
        paySDK.cleanMemory();
    }
}
