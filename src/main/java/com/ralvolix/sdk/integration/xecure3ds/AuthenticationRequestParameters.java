/*
 * Holds the six values of an authentication request, fixed at construction and returned unchanged
 * by the getters. There are no setters and no checks, so a null passed in comes back out as null.
 */
package com.ralvolix.sdk.integration.xecure3ds;

/**
 * Class AuthenticationRequestParameters.
 * <p>
 * This wraps the sdkTransactionId, deviceData, sdkEphemeralPublicKey, sdkAppID and SDKReferenceNumber.
 */
class AuthenticationRequestParameters implements com.ralvolix.sdk.integration.xecure3ds.spec.AuthenticationRequestParameters {

    private final String deviceData;
    private final String sdkTransactionId;
    private final String sdkReferenceNumber;
    private final String sdkEphemeralPublicKey;
    private final String sdkAppId;
    private final String messageVersion;

    /**
     * The parameter order (transaction id, device data, ephemeral key, app id, reference number,
     * version) differs from the field order, so callers must pass arguments positionally in this
     * order.
     */
    AuthenticationRequestParameters(String sdkTransactionId, String deviceData,
                                    String sdkEphemeralPublicKey, String sdkAppId,
                                    String sdkReferenceNumber, String messageVersion) {

        this.deviceData = deviceData;
        this.sdkTransactionId = sdkTransactionId;
        this.sdkAppId = sdkAppId;
        this.sdkReferenceNumber = sdkReferenceNumber;
        this.sdkEphemeralPublicKey = sdkEphemeralPublicKey;
        this.messageVersion = messageVersion;
    }

    @Override
    public String getDeviceData() {
        return deviceData;
    }

    @Override
    public String getSDKTransactionID() {
        return sdkTransactionId;
    }

    @Override
    public String getSDKAppID() {
        return sdkAppId;
    }

    @Override
    public String getSDKReferenceNumber() {
        return sdkReferenceNumber;
    }

    @Override
    public String getSDKEphemeralPublicKey() {
        return sdkEphemeralPublicKey;
    }

    @Override
    public String getMessageVersion(){
        return messageVersion;
    }

}
