package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * Receives the outcome of a challenge: exactly one of these is called per challenge.
 */
public interface ChallengeStatusReceiver {
    void completed(CompletionEvent completionEvent);
    /**
     * cancelled and timedout carry no event, so no status or error code comes with them.
     */
    void cancelled();
    void timedout();
    void protocolError(ProtocolErrorEvent protocolErrorEvent);
    void runtimeError(RuntimeErrorEvent runtimeErrorEvent);
}
