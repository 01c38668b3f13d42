/*
 * Holds the values that drive the challenge flow: ACS transaction id, ACS reference number, ACS
 * signed content, requestor app URL and 3DS server transaction id. Each one is null until its
 * setter is called. The setters store their values as given, without validation, and each getter
 * returns exactly what was last stored. The server transaction id is accessed through the methods
 * set3DSServerTransactionID and get3DSServerTransactionID, even though its field is named
 * threeDSServerTransactionID.
 */
package com.ralvolix.sdk.integration.xecure3ds;

/**
 * Challenge parameters.
 * This class wraps the parameters managing the challenge flow.
 */
class ChallengeParameters implements com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeParameters {

    private String acsTransactionID;
    private String acsRefNumber;
    private String acsSignedContent;
    private String threeDSRequestorAppURL;
    private String threeDSServerTransactionID;

    @Override
    public String getAcsTransactionID() {
        return acsTransactionID;
    }

    @Override
    public void setAcsTransactionID(String acsTransactionID) {
        this.acsTransactionID = acsTransactionID;
    }

    @Override
    public String getAcsRefNumber() {
        return acsRefNumber;
    }

    @Override
    public void setAcsRefNumber(String acsRefNumber) {
        this.acsRefNumber = acsRefNumber;
    }

    @Override
    public String getAcsSignedContent() {
        return acsSignedContent;
    }

    @Override
    public void setThreeDSRequestorAppURL(String threeDSRequestorAppURL) {
        this.threeDSRequestorAppURL = threeDSRequestorAppURL;
    }

    @Override
    public String getThreeDSRequestorAppURL() {
        return threeDSRequestorAppURL;
    }

    @Override
    public void setAcsSignedContent(String acsSignedContent) {
        this.acsSignedContent = acsSignedContent;
    }

    @Override
    public void set3DSServerTransactionID(String serverTransId) {
        this.threeDSServerTransactionID = serverTransId;
    }

    @Override
    public String get3DSServerTransactionID() {
        return threeDSServerTransactionID;
    }


}
