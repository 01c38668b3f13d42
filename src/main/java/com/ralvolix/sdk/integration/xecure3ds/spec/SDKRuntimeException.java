package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * An internal error of the SDK. Unchecked; the message is the wrapped exception's
 * message and the wrapped exception is the cause.
 */
public class SDKRuntimeException extends RuntimeException {

    /**
     * Only a RuntimeException can be wrapped, and a null e throws NullPointerException here.
     */
    public SDKRuntimeException(RuntimeException e) {
        super(e.getMessage(), e);
    }
}
