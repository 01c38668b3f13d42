/*
 * Tests member pay on the direct channel. payAsMember puts memberPay_service "T", the memberId
 * and, unless it is null, addNewMember into an order's extra data, then processes the order and
 * waits for an answer. The gateway's known member pays with a stored card, seen in its masked
 * number, while an unknown member is answered through onError. One test reuses the same PaySDK and
 * handler for a plain card order afterwards, checking that the member settings do not carry over.
 */
package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.model.PayData;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gateway.GatewayServer;

/**
 * Job 10: member pay, a member token from /order/mempay and then the pay call with it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPayTest {

    private final PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());
    private final Merchant.Response response = new Merchant.Response();

    @After
    public void cleanUp() {
        paySDK.cleanMemory();
    }

    private void payAsMember(String memberId) {
        // Defaults addNewMember to "false"; only the two-argument form with null leaves the key
        // out.
        payAsMember(memberId, "false");
    }

    @SuppressWarnings("unchecked")
    private void payAsMember(String memberId, String addNewMember) {
        PayData payData = Merchant.order("CC", EnvBase.PayChannel.DIRECT);
        Map<String, String> extraData = payData.getExtraData();
        extraData.put("memberPay_service", "T");
        if (addNewMember != null) {
            extraData.put("addNewMember", addNewMember);
        }
        extraData.put("memberId", memberId);
        paySDK.setRequestData(payData);
        paySDK.responseHandler(response);
        paySDK.process();
        Merchant.await(response::answered);
    }

    @Test
    public void paysWithTheMembersCardOnFile() {
        payAsMember(GatewayServer.MEMBER_ID);

        assertNull(response.error);
        assertEquals("0", response.result.getSuccessCode());
        assertEquals("411111******1111", response.result.getMaskedCardNo());
    }

    @Test
    public void paysWithoutTheNewMemberFlagThenALaterCardOrderWithItsOwnCard() {
        // Null leaves addNewMember out of the extra data entirely.
        payAsMember(GatewayServer.MEMBER_ID, null);
        assertEquals("411111******1111", response.result.getMaskedCardNo());

        // Cleared so the next await waits for the second answer instead of returning at once on
        // the first.
        response.result = null;
        PayData card = Merchant.order("CC", EnvBase.PayChannel.DIRECT);
        // No extra data at all, so this order carries no member fields.
        card.setExtraData(null);
        card.setCardDetails(Merchant.card("5555555555554444", "2035"));
        paySDK.setRequestData(card);
        paySDK.process();
        Merchant.await(response::answered);

        assertNull(response.error);
        // The masked number is this card's, not the member's stored card, so member state from the
        // first payment did not stick.
        assertEquals("555555******4444", response.result.getMaskedCardNo());
    }

    @Test
    public void reportsTheCodeForAnUnknownMember() {
        payAsMember("nobody");

        assertNull(response.result);
        // The unknown member comes back as status -1 with the gateway's message, and no PayResult.
        assertEquals(-1, response.error.getStatus());
        assertEquals("Member not found", response.error.getError());
    }
}
