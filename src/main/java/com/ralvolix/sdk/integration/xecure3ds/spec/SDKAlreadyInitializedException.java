package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * initialize was called on a service that is already initialized. Unchecked; the message is the wrapped exception's
 * message and the wrapped exception is the cause.
 */
public class SDKAlreadyInitializedException extends RuntimeException {

    /**
     * Only a RuntimeException can be wrapped, and a null e throws NullPointerException here.
     */
    public SDKAlreadyInitializedException(RuntimeException e) {
        super(e.getMessage(), e);
    }
}
