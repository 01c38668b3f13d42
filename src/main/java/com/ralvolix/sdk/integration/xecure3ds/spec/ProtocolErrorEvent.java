package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * A protocol error met during a challenge.
 */
public interface ProtocolErrorEvent {
    ErrorMessage getErrorMessage();
    /**
     * The SDK's transaction ID, separate from the one inside the error message.
     */
    String getSDKTransactionID();
}
