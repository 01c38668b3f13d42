package com.ralvolix.sdk.integration.xecure3ds.ui_activity;

import android.app.Activity;

import com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeStatusReceiver;
import com.ralvolix.sdk.integration.xecure3ds.spec.UiCustomization;

import java.security.cert.X509Certificate;

/**
 * The challenge screen, started by Transaction.doChallenge with the extras dh, acsURL, sdkTransID,
 * _3dsTransID, acsTransID, messageVersion, timeOut and threeDSRequestorAppURL.
 */
public class ChallengeUIActivity extends Activity {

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

    public boolean isValidAttrs() {
        return true;
    }
}
