/*
 * Mutable holder for the challenge inputs: each value has a paired getter and setter, so an
 * implementation is filled field by field from the authentication response before a challenge
 * runs.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * The values from the authentication response that a challenge needs.
 */
public interface ChallengeParameters {
    String getAcsTransactionID();
    void setAcsTransactionID(String acsTransactionID);
    String getAcsRefNumber();
    void setAcsRefNumber(String acsRefNumber);
    String getAcsSignedContent();
    void setAcsSignedContent(String acsSignedContent);
    String getThreeDSRequestorAppURL();
    void setThreeDSRequestorAppURL(String threeDSRequestorAppURL);
    String get3DSServerTransactionID();
    void set3DSServerTransactionID(String serverTransId);
}
