/*
 * One authentication transaction supplies request parameters and runs a challenge inside a given
 * activity. It reports the outcome to a ChallengeStatusReceiver, provides a progress dialog for
 * that activity, and is ended by close.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

import android.app.Activity;
import android.app.ProgressDialog;

public interface Transaction {
    AuthenticationRequestParameters getAuthenticationRequestParameters() throws SDKRuntimeException;
    /**
     * timeOutMinutes bounds how long the challenge may run.
     */
    void doChallenge(Activity challengeActivity, ChallengeParameters challengeParameters, ChallengeStatusReceiver challengeStatusReceiver, int timeOutMinutes) throws InvalidInputException, SDKRuntimeException;
    /**
     * Unlike close, this may reject its input or fail at runtime.
     */
    ProgressDialog getProgressView(Activity challengeActivity) throws InvalidInputException, SDKRuntimeException;
    void close();
}
