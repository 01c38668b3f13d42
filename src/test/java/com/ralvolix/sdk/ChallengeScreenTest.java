/*
 * Drives a 3DS challenge under Robolectric. A payment with a card the gateway challenges makes the
 * SDK start ChallengeUIActivity, and each test builds that screen from the started intent, then
 * submits a code or cancels. The TrustedAcs shadow replaces ValidateJWS.validate so the ACS
 * signature check passes. All tests share one PaySDK and one Merchant.Response, and cleanUp clears
 * the SDK's memory after each one. The last test skips the screen and feeds a broken OkHttp reply
 * straight into CallbackImpl.
 */
package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.ralvolix.sdk.integration.xecure3ds.CallbackImpl;
import com.ralvolix.sdk.integration.xecure3ds.ui_activity.ChallengeUIActivity;
import com.ralvolix.sdk.integration.xecure3ds.ui_activity.GenericNetworkListener;

import java.io.IOException;
import java.net.SocketException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import gateway.ThreeDSGateway;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * Job 9's challenge: a 3DS payment that the gateway stand-in challenges runs the challenge screen
 * that Transaction.doChallenge starts, against the ACS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChallengeScreenTest.TrustedAcs.class)
public class ChallengeScreenTest {

    private final PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());
    private final Merchant.Response response = new Merchant.Response();

    /**
     * The ACS stand-in's certificate can't chain to the root embedded in ValidateJWS: this accepts
     * its signed content as an ACS certificate from that root would be.
     */
    @Implements(className = "com.ralvolix.sdk.integration.xecure3ds.ValidateJWS")
    public static class TrustedAcs {
        @Implementation
        protected boolean validate() {
            // Returning true whatever the input means every JWS check passes while this shadow is
            // configured, so the flow can reach the challenge screen.
            return true;
        }
    }

    @After
    public void cleanUp() {
        // Runs after each test so that state the SDK kept from one payment does not carry into the
        // next test's payment.
        paySDK.cleanMemory();
    }

    /**
     * Pays with the challenged card and runs the screen the SDK started until it shows the text
     * challenge.
     */
    private ChallengeUIActivity challenge(Intent[] started) {
        // Pays through ThreeDSPaymentTest's helper with the card number the gateway answers with a
        // challenge, filling response if the SDK answers directly.
        ThreeDSPaymentTest.pay(paySDK, response, "4000000000000002");
        // Waits until either the SDK has answered or an activity start is queued; that queued
        // intent is what launches the challenge screen.
        Merchant.await(() -> response.answered()
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The array works as an out-parameter so the caller can read extras such as acsTransID
        // from the intent. getNextStartedActivity also takes the intent off the queue.
        started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup drives the activity through create, start and resume.
        ChallengeUIActivity activity = Robolectric.buildActivity(ChallengeUIActivity.class, started[0]).setup().get();
        // The OTP field exists only once the text challenge is laid out, so the helper keeps
        // idling the main looper until it appears rather than returning right after setup.
        Merchant.await(() -> activity.findViewById(R.id.etTxt001) != null);
        return activity;
    }

    @Test
    public void rightCodeCompletesAndPays() {
        Intent[] started = new Intent[1];
        ChallengeUIActivity activity = challenge(started);

        ((EditText) activity.findViewById(R.id.etTxt001)).setText(ThreeDSGateway.otp(started[0].getStringExtra("acsTransID")));
        activity.findViewById(R.id.btnSubmit).performClick();
        Merchant.await(response::answered);

        assertTrue(activity.isFinishing());
        assertTrue(response.result.isSuccess());
        // Success code "0" together with a pay ref shows the gateway authorised the payment after
        // the challenge.
        assertEquals("0", response.result.getSuccessCode());
        assertNotNull(response.result.getPayRef());
    }

    @Test
    public void cancelReportsCancelled() {
        ChallengeUIActivity activity = challenge(new Intent[1]);

        // No await follows, so the assertions expect cancel to finish the activity and deliver the
        // result within the click itself.
        activity.findViewById(R.id.btnCancel).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(response.result.isSuccess());
        assertEquals("106", response.result.getResultCode());
    }

    /**
     * An ACS reply whose body breaks off (the connection resets while it is read) reaches the
     * challenge screen as a failure, not as no answer at all.
     */
    @Test
    public void replyCutOffIsReportedAsAFailure() throws Exception {
        String[] failure = new String[1];
        // Only onFailure records anything, so the test passes only if CallbackImpl routes the read
        // error there and not to onResponse or onErrorResponse.
        GenericNetworkListener listener = new GenericNetworkListener() {
            @Override public void onResponse(Object response) { }
            @Override public void onFailure(String message) { failure[0] = message; }
            @Override public void onErrorResponse(String message) { }
        };
        // Every read throws, as when the connection resets while the body is being read.
        Source reset = new Source() {
            @Override public long read(Buffer sink, long byteCount) throws IOException {
                throw new SocketException("Connection reset");
            }
            @Override public Timeout timeout() { return Timeout.NONE; }
            @Override public void close() { }
        };
        // A 200 reply that declares a 100-byte body, so the status line looks like success and
        // only reading the body fails.
        Response reply = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/acs/challenge").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, 100, Okio.buffer(reset))).build();

        // The call argument is null; the assertion checks that the exception's message reaches
        // onFailure unchanged.
        new CallbackImpl(listener, JsonElement.class).onResponse(null, reply);

        assertEquals("Connection reset", failure[0]);
    }
}
