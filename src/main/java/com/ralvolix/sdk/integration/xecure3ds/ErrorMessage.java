/*
 * Immutable value holder for a 3DS error report: the four strings given to the constructor are
 * stored as given, with no checks, and each getter of the spec interface returns one of them
 * unchanged.
 */
package com.ralvolix.sdk.integration.xecure3ds;

public class ErrorMessage implements com.ralvolix.sdk.integration.xecure3ds.spec.ErrorMessage {

    private String transactionID;
    private String errorCode;
    private String errorDescription;
    private String errorDetail;

    public ErrorMessage(String transactionID, String errorCode, String errorDescription, String errorDetail) {
        this.transactionID = transactionID;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetail = errorDetail;
    }

    @Override
    public String getTransactionID() {
        return transactionID;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String getErrorDetails() {
        // Returns the errorDetail constructor argument, so a null passed in comes back as null.
        return errorDetail;
    }

}
