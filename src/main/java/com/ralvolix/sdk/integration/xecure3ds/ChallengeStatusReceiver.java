package com.ralvolix.sdk.integration.xecure3ds;

/**
 * Receiver for notifications during the 3DS Challenge.
 */
class ChallengeStatusReceiver implements com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeStatusReceiver {
    /**
     * Event called when the challenge completed.
     *
     * @param completionEvent Includes information about the completion event.
     */
    @Override
    public void completed(com.ralvolix.sdk.integration.xecure3ds.spec.CompletionEvent completionEvent) {
    }

    /**
     * Event called when a runtime error occurred.
     *
     * @param runtimeErrorEvent: contains information about the runtime error that occured
     */
    @Override
    public void runtimeError(com.ralvolix.sdk.integration.xecure3ds.spec.RuntimeErrorEvent runtimeErrorEvent) {
    }

    /**
     * Event called when a protocol error occurred.
     *
     * @param protocolErrorEvent: contains information about the protocol error event that occurred.
     */
    @Override
    public void protocolError(com.ralvolix.sdk.integration.xecure3ds.spec.ProtocolErrorEvent protocolErrorEvent) {
    }

    /**
     * Event called when the challenge times out.
     */
    @Override
    public void timedout() {
    }

    /**
     * Event called when the challenge was cancelled.
     */
    @Override
    public void cancelled() {
    }
}
