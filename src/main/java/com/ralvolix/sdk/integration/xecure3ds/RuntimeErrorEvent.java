/*
 * Carries one challenge runtime error as a fixed code and message pair; both are set once in the
 * constructor and only read back through the spec interface's getters.
 */
package com.ralvolix.sdk.integration.xecure3ds;

/**
 * Holds the error code and message as given, null included.
 */
class RuntimeErrorEvent implements com.ralvolix.sdk.integration.xecure3ds.spec.RuntimeErrorEvent {

    private final String errorCode;
    private final String errorMessage;

    RuntimeErrorEvent(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
