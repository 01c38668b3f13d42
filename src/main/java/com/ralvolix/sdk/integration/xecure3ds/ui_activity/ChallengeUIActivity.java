/*
 * Runs the challenge as a loop of encrypted round trips. sendCReq builds, encrypts and posts a
 * CReq through OkHttp, and the network callback hands each parsed reply to processCRes on the UI
 * thread. processCRes either reports an outcome through finishWith or redraws the screen with
 * showChallenge, whose submit button calls sendCReq again. The static uiCustomization and
 * challengeStatusReceiver are shared with the code that opens the screen, so
 * challengeStatusReceiver must be set before onCreate. The done flag, which only finishWith sets,
 * lets only the first outcome (reply, error, cancel or timeout) reach the receiver.
 */
package com.ralvolix.sdk.integration.xecure3ds.ui_activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvolix.sdk.R;
import com.ralvolix.sdk.integration.xecure3ds.CallbackImpl;
import com.ralvolix.sdk.integration.xecure3ds.ErrorMessage;
import com.ralvolix.sdk.integration.xecure3ds.Factory;
import com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeStatusReceiver;
import com.ralvolix.sdk.integration.xecure3ds.spec.ProtocolErrorEvent;
import com.ralvolix.sdk.integration.xecure3ds.spec.ToolbarCustomization;
import com.ralvolix.sdk.integration.xecure3ds.spec.UiCustomization;
import com.google.gson.JsonElement;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;

import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The challenge screen, started by Transaction.doChallenge with the extras dh, acsURL, sdkTransID,
 * _3dsTransID, acsTransID, messageVersion, timeOut and threeDSRequestorAppURL. Each CReq goes to
 * acsURL as a JWE (dir, A128CBC-HS256, kid acsTransID) under the key dh (hex), and each CRes comes
 * back under the same key. A CRes with transStatus ends the challenge in completed; one with
 * acsUiType 01 to 05 shows that challenge, whose submit sends the next CReq with the entry.
 */
public class ChallengeUIActivity extends Activity implements GenericNetworkListener {

    /**
     * Styling of the challenge screens, set by ThreeDS2Service.initialize.
     */
    public static UiCustomization uiCustomization;

    /**
     * Receives the challenge outcome, set by Transaction.doChallenge.
     */
    public static ChallengeStatusReceiver challengeStatusReceiver;

    /**
     * The ACS certificate chain whose signature ValidateJWS verified.
     */
    public static X509Certificate[] x509Certificate;

    /**
     * Bound to the main looper, so the timeout runs on the same thread as processCRes, finishWith
     * and the button handlers, and done is only read and written there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Goes through finishWith, so it does nothing once another outcome was reported; finishWith
     * also removes it from the handler.
     */
    private final Runnable timeout = () -> finishWith(() -> challengeStatusReceiver.timedout());
    private OkHttpClient client;
    private SecretKey key;
    private String acsURL;
    private String sdkTransID;
    private String threeDSServerTransID;
    private String acsTransID;
    private String messageVersion;
    private String acsUiType;
    /**
     * Each send uses the current value and then adds one, so the first CReq carries 000 and the
     * second 001.
     */
    private int sdkCounter = 0;
    /**
     * Set once the outcome is reported; replies arriving later are ignored.
     */
    private boolean done = false;

    public boolean isValidAttrs() {
        return true;
    }

    /**
     * Sends the first CReq and starts the timeout (timeOut is in minutes).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chlng_ui_activity);
        Intent intent = getIntent();
        // The dh extra is hex text, two digits to a byte: 64 hex digits give the 32-byte key that
        // A128CBC-HS256 takes. The same key encrypts each CReq and decrypts each CRes.
        key = new SecretKeySpec(ByteString.decodeHex(intent.getStringExtra("dh")).toByteArray(), "AES");
        acsURL = intent.getStringExtra("acsURL");
        sdkTransID = intent.getStringExtra("sdkTransID");
        threeDSServerTransID = intent.getStringExtra("_3dsTransID");
        acsTransID = intent.getStringExtra("acsTransID");
        messageVersion = intent.getStringExtra("messageVersion");
        client = new OkHttpClient();

        // Without a UiCustomization or a toolbar customization the layout's own title, button text
        // and colours stay; each value is applied only when it is not null.
        ToolbarCustomization toolbar = uiCustomization == null ? null : uiCustomization.getToolbarCustomization();
        TextView title = findViewById(R.id.tvTitle);
        TextView cancel = findViewById(R.id.btnCancel);
        if (toolbar != null) {
            if (toolbar.getHeaderText() != null) {
                title.setText(toolbar.getHeaderText());
            }
            if (toolbar.getButtonText() != null) {
                cancel.setText(toolbar.getButtonText());
            }
            if (toolbar.getTextColor() != null) {
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
                // IllegalArgumentException for other text.
                title.setTextColor(Color.parseColor(toolbar.getTextColor()));
            }
            if (toolbar.getBackgroundColor() != null) {
                findViewById(R.id.toolbar).setBackgroundColor(Color.parseColor(toolbar.getBackgroundColor()));
            }
        }
        // Tells the ACS with challengeCancel 01 and reports cancelled at once without waiting;
        // done then makes processCRes drop the ACS's reply.
        cancel.setOnClickListener(v -> {
            sendCReq("challengeCancel", "01");
            finishWith(() -> challengeStatusReceiver.cancelled());
        });

        // timeOut is in minutes and defaults to 5 when the extra is missing: 5 × 60000 gives
        // 300000 ms before timedout is reported.
        handler.postDelayed(timeout, intent.getIntExtra("timeOut", 5) * DateUtils.MINUTE_IN_MILLIS);
        // The first CReq carries no challenge field, only the transaction IDs, version and
        // counter.
        sendCReq(null, null);
    }

    @Override
    public void onBackPressed() {
        // Back behaves as the cancel button: it sends the cancel CReq and reports cancelled.
        findViewById(R.id.btnCancel).performClick();
    }

    /**
     * Posts a CReq carrying field (when not null) to the ACS.
     */
    private void sendCReq(String field, Object value) {
        try {
            JSONObject cReq = new JSONObject();
            cReq.put("threeDSServerTransID", threeDSServerTransID);
            cReq.put("acsTransID", acsTransID);
            cReq.put("messageType", "CReq");
            cReq.put("messageVersion", messageVersion);
            cReq.put("sdkTransID", sdkTransID);
            // Zero-padded to three digits, so 0, 7 and 12 become 000, 007 and 012. The increment
            // happens even if a later step throws, so a failed send still uses its number.
            cReq.put("sdkCounterStoA", String.format(Locale.ROOT, "%03d", sdkCounter++));
            if (field != null) {
                cReq.put(field, value);
            }
            // Direct encryption: the shared key is the content key itself, and the header's kid
            // carries acsTransID.
            JWEObject jwe = new JWEObject(new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                    .keyID(acsTransID).build(), new Payload(cReq.toString()));
            jwe.encrypt(new DirectEncrypter(key));
            Request request = new Request.Builder()
                    .url(acsURL)
                    .post(RequestBody.create(MediaType.parse("application/jose; charset=utf-8"), jwe.serialize()))
                    .build();
            // The reply is either the CRes JWE or the ACS's error message in plain JSON.
            client.newCall(request).enqueue(new CallbackImpl(this, JsonElement.class));
        } catch (Exception e) {
            // Any error while building, encrypting or queuing the request is reported as a runtime
            // error, which closes the screen.
            onFailure(e.getMessage());
        }
    }

    @Override
    public void onResponse(Object response) {
        // Parsing and view updates are moved to the UI thread, where done is also checked.
        runOnUiThread(() -> processCRes((JsonElement) response));
    }

    @Override
    public void onFailure(String message) {
        // Reports runtimeError with a null code and the failure message; finishWith ignores it if
        // an outcome was already reported.
        runOnUiThread(() -> finishWith(() -> challengeStatusReceiver.runtimeError(
                new Factory().newRuntimeErrorEvent(null, message))));
    }

    @Override
    public void onErrorResponse(String message) {
        // An unusable reply ends the challenge the same way as a failed request.
        onFailure(message);
    }

    private void processCRes(JsonElement reply) {
        // Replies that arrive after cancel, timeout or an earlier outcome are dropped here.
        if (done) {
            return;
        }
        try {
            JSONObject cRes;
            // A JSON string is taken as the compact JWE and decrypted with the shared key; any
            // other element is read as plain JSON. A null reply becomes the text "null", which
            // JSONObject rejects, so it ends as a runtime error.
            if (reply != null && reply.isJsonPrimitive()) {
                JWEObject jwe = JWEObject.parse(reply.getAsString());
                jwe.decrypt(new DirectDecrypter(key));
                cRes = new JSONObject(jwe.getPayload().toString());
            } else {
                cRes = new JSONObject(String.valueOf(reply));
            }
            // Checked before transStatus, so an error message wins even when it also carries
            // transStatus.
            if ("Erro".equals(cRes.optString("messageType"))) {
                // optString gives empty text for a missing key, so absent error fields become
                // empty strings, not null.
                ErrorMessage errorMessage = new ErrorMessage(acsTransID, cRes.optString("errorCode"),
                        cRes.optString("errorDescription"), cRes.optString("errorDetail"));
                finishWith(() -> challengeStatusReceiver.protocolError(new ProtocolErrorEvent() {
                    @Override
                    public ErrorMessage getErrorMessage() {
                        return errorMessage;
                    }

                    @Override
                    public String getSDKTransactionID() {
                        return sdkTransID;
                    }
                }));
            } else if (cRes.has("transStatus")) {
                String transStatus = cRes.getString("transStatus");
                // completed receives a lambda that returns the transStatus read here.
                finishWith(() -> challengeStatusReceiver.completed(() -> transStatus));
            } else {
                // Any other reply is a challenge to show; exceptions thrown by showChallenge fall
                // into the catch below.
                showChallenge(cRes);
            }
        } catch (Exception e) {
            finishWith(() -> challengeStatusReceiver.runtimeError(
                    new Factory().newRuntimeErrorEvent(null, e.getMessage())));
        }
    }

    /**
     * Shows the challenge of acsUiType: 01 a text entry, 02 and 03 a single or multiple choice of
     * challengeSelectInfo, 04 the out-of-band text, 05 the ACS's HTML as text.
     */
    private void showChallenge(JSONObject cRes) throws Exception {
        // acsUiType must be 01 to 05: Integer.parseInt("03") gives 3 and picks layouts[2]. Text
        // outside that range throws and ends as a runtime error.
        acsUiType = cRes.getString("acsUiType");
        int[] layouts = {R.layout.chlng_ui_content_01_txt, R.layout.chlng_ui_content_02_ss,
                R.layout.chlng_ui_content_03_ms, R.layout.chlng_ui_content_04_oob, R.layout.chlng_ui_content_05_html};
        ViewGroup controls = findViewById(R.id.llChallengeControls);
        // Removes the previous round's controls so a repeated challenge replaces them instead of
        // stacking under them.
        controls.removeAllViews();
        getLayoutInflater().inflate(layouts[Integer.parseInt(acsUiType) - 1], controls);

        ((TextView) findViewById(R.id.tvChallengInfoHeader)).setText(cRes.optString("challengeInfoHeader"));
        ((TextView) findViewById(R.id.tvChallengInfo)).setText("05".equals(acsUiType)
                ? Html.fromHtml(new String(Base64.decode(cRes.getString("acsHTML"), Base64.URL_SAFE)))
                : cRes.optString("challengeInfoText"));
        // Each option is an object whose first key is the value sent back and whose value is the
        // label: {"1":"Mobile"} shows Mobile and sends 1.
        JSONArray options = cRes.optJSONArray("challengeSelectInfo");
        // findViewById returns null when the inflated layout has no such group, and submit uses
        // that null to pick a text entry.
        ViewGroup list = findViewById("02".equals(acsUiType) ? R.id.rgSingleSelect : R.id.llCbList);
        for (int i = 0; options != null && list != null && i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            String name = option.keys().next();
            CompoundButton button = "02".equals(acsUiType) ? new RadioButton(this) : new CheckBox(this);
            button.setText(option.getString(name));
            button.setTag(name);
            list.addView(button);
        }
        // Replaces the earlier listener, so the button submits the list of the challenge now
        // shown.
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submit(list));
    }

    /**
     * Sends the entry: the text (01), the chosen option names joined by commas (02, 03), the
     * out-of-band continue (04) or the text as the HTML entry (05).
     */
    private void submit(ViewGroup list) {
        // Out-of-band is checked first, so it sends oobContinue true whatever list holds.
        if ("04".equals(acsUiType)) {
            sendCReq("oobContinue", true);
        } else if (list == null) {
            // Both 01 and 05 read the same etTxt001 field; only the CReq field name differs.
            String text = ((TextView) findViewById(R.id.etTxt001)).getText().toString();
            sendCReq("05".equals(acsUiType) ? "challengeHTMLDataEntry" : "challengeDataEntry", text);
        } else {
            StringBuilder entry = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                CompoundButton button = (CompoundButton) list.getChildAt(i);
                if (button.isChecked()) {
                    // A comma goes only between names: checked tags 1 and 3 give "1,3", and
                    // nothing checked sends empty text.
                    entry.append(entry.length() > 0 ? "," : "").append(button.getTag());
                }
            }
            sendCReq("challengeDataEntry", entry.toString());
        }
    }

    /**
     * Reports the outcome once, then closes the screen.
     */
    private void finishWith(Runnable outcome) {
        // Only the first outcome gets past here.
        if (done) {
            return;
        }
        done = true;
        // Removing the pending timeout keeps timedout from following another outcome.
        handler.removeCallbacks(timeout);
        // The screen is asked to close before the receiver runs, so the receiver is called while
        // the activity is finishing.
        finish();
        outcome.run();
    }
}
