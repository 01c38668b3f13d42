package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * The service was used before initialize. Unchecked; the message is the wrapped exception's
 * message and the wrapped exception is the cause.
 */
public class SDKNotInitializedException extends RuntimeException {

    /**
     * Only a RuntimeException can be wrapped, and a null e throws NullPointerException here.
     */
    public SDKNotInitializedException(RuntimeException e) {
        super(e.getMessage(), e);
    }
}
