package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * An argument the SDK cannot accept. Unchecked; the message is the wrapped exception's
 * message and the wrapped exception is the cause.
 */
public class InvalidInputException extends RuntimeException {

    public InvalidInputException(RuntimeException e) {
        // e must not be null, since getMessage is called on it before the constructor finishes.
        super(e.getMessage(), e);
    }
}
