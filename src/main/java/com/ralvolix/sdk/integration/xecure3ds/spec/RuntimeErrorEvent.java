package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * An error inside the SDK during a challenge; the code may be null.
 */
public interface RuntimeErrorEvent {
    /**
     * Null when the error has no code, so callers must check it before use.
     */
    String getErrorCode();
    /**
     * The message of the underlying failure, which may itself be null.
     */
    String getErrorMessage();
}
