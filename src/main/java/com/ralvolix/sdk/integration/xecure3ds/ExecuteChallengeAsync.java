/*
 * Runs a transaction's challenge off the UI thread as an AsyncTask. The constructor captures the
 * activity, challenge parameters, status receiver and timeout. doInBackground then passes them to
 * doChallenge on the transaction given to execute, and turns any exception from the challenge into
 * a runtime error event for the same receiver.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.app.Activity;
import android.os.AsyncTask;

class ExecuteChallengeAsync extends AsyncTask<com.ralvolix.sdk.integration.xecure3ds.spec.Transaction, Void, Void> {

    private com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeStatusReceiver challengeStatusReceiver;
    private Activity mActivity;
    private com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeParameters challengeParameters;
    private int timeOut;

    ExecuteChallengeAsync(com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeStatusReceiver challengeStatusReceiver, Activity mActivity, com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeParameters challengeParameters, int timeOut) {
        this.challengeParameters = challengeParameters;
        this.challengeStatusReceiver = challengeStatusReceiver;
        this.mActivity = mActivity;
        this.timeOut = timeOut;
    }

    @Override
    protected Void doInBackground(com.ralvolix.sdk.integration.xecure3ds.spec.Transaction... params) {
        // Only the first transaction is used, so execute must be given at least one.
        com.ralvolix.sdk.integration.xecure3ds.spec.Transaction transaction = params[0];
        try {
            transaction.doChallenge(mActivity, challengeParameters, challengeStatusReceiver, timeOut);
        } catch (com.ralvolix.sdk.integration.xecure3ds.spec.InvalidInputException | NullPointerException | ClassCastException e) {
            // Both catch blocks report code "999" with the exception's message, and this callback
            // runs on the background thread, not the UI thread.
            challengeStatusReceiver.runtimeError(PayTran3DS.factory.newRuntimeErrorEvent("999", e.getMessage()));
        } catch (RuntimeException e) {
            challengeStatusReceiver.runtimeError(PayTran3DS.factory.newRuntimeErrorEvent("999", e.getMessage()));
        }

        return null;
    }

}
