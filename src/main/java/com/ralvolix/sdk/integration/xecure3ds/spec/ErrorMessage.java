package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * An error message of the 3DS protocol.
 */
public interface ErrorMessage {
    String getTransactionID();
    String getErrorCode();
    String getErrorDescription();
    /**
     * Kept apart from the short text that getErrorDescription returns.
     */
    String getErrorDetails();
}
