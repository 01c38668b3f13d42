package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * The values the 3DS Server needs for the authentication request of one transaction.
 */
public interface AuthenticationRequestParameters {
    String getDeviceData();
    String getSDKTransactionID();
    String getSDKAppID();
    String getSDKReferenceNumber();
    /**
     * The SDK's public key for this transaction, sent with the authentication request.
     */
    String getSDKEphemeralPublicKey();
    String getMessageVersion();
}
