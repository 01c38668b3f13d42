/*
 * Wraps a single message string that is set at construction and read back through a getter.
 */
package com.ralvolix.sdk.integration.samsungpay;

@Deprecated
public class MessageEvent {
    public String mMessage;

    public MessageEvent(String message) {
        mMessage = message;
    }

    /**
     * Returns the same value as the public mMessage field, which callers can also overwrite
     * directly.
     */
    public String getMessage() {
        return mMessage;
    }
}
