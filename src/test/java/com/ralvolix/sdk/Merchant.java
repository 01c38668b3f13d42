package com.ralvolix.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.PaymentResponse;
import com.ralvolix.sdk.model.CardDetails;
import com.ralvolix.sdk.model.Data;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;

import java.util.HashMap;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import gateway.GatewayServer;

/**
 * A merchant app as the tests play it: its order, its response handler, and a wait for the
 * gateway stand-in's answer on the main looper.
 */
final class Merchant {

    static final String MERCHANT_ID = "88000001";

    private Merchant() {
    }

    /**
     * A PAYDOLLAR sandbox order of HKD 10.00 with a fresh order ref; starts the gateway stand-in.
     */
    static PayData order(String payMethod, EnvBase.PayChannel channel) {
        // Every test that builds an order gets the gateway started here.
        GatewayServer.start();
        // A device's networks name their type (WIFI, MOBILE), which the SDK's network check
        // reads; Robolectric's leave it null.
        ConnectivityManager networks = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : networks.getAllNetworkInfo()) {
            // mTypeName is the field behind getTypeName.
            ReflectionHelpers.setField(network, "mTypeName", ConnectivityManager.getNetworkTypeName(network.getType()));
        }
        PayData payData = new PayData();
        payData.setPayGate(EnvBase.PayGate.PAYDOLLAR);
        payData.setEnvType(EnvBase.EnvType.SANDBOX);
        payData.setChannel(channel);
        payData.setMerchantId(MERCHANT_ID);
        // "order-" plus the first 8 characters of a random UUID, a 14-character ref that differs
        // on every call.
        payData.setOrderRef("order-" + UUID.randomUUID().toString().substring(0, 8));
        payData.setAmount("10.00");
        payData.setCurrCode(EnvBase.Currency.HKD);
        payData.setPayType(EnvBase.PayType.NORMAL_PAYMENT);
        payData.setLang(EnvBase.Language.ENGLISH);
        payData.setPayMethod(payMethod);
        payData.setExtraData(new HashMap<String, String>());
        // Each order gets its own created and resumed Activity.
        payData.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        return payData;
    }

    /**
     * A card of the holder Chan Tai Man, expiring in December of epYear.
     */
    static CardDetails card(String cardNo, String epYear) {
        CardDetails card = new CardDetails();
        card.setCardNo(cardNo);
        card.setEpMonth("12");
        card.setEpYear(epYear);
        card.setCardHolder("Chan Tai Man");
        card.setSecurityCode("123");
        return card;
    }

    /**
     * Runs the main looper until done holds; fails after 20 seconds.
     */
    static void await(BooleanSupplier done) {
        // A 20000 ms deadline, checked only between looper passes.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("no answer from the SDK");
            }
            // Callbacks the SDK posts to the main looper run only here; without idling, done would
            // never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms pause lets work on other threads advance between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop keeps waiting until done holds or
                // the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Records what the SDK hands back to the merchant.
     */
    static class Response extends PaymentResponse {
        PayResult result;
        Data error;

        @Override
        public void getResponse(PayResult payResult) {
            result = payResult;
        }

        @Override
        public void onError(Data data) {
            error = data;
        }

        boolean answered() {
            // Either callback counts as an answer; nulling a field again makes answered false, so
            // the next await waits for a new one.
            return result != null || error != null;
        }
    }
}
