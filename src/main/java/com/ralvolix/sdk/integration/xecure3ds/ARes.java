package com.ralvolix.sdk.integration.xecure3ds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the gateway's reply to the 3DS2 authentication request.
 */
class ARes {

    /**
     * "ARes" for an authentication response, "Erro" for an error message.
     */
    @Expose
    @SerializedName("messageType")
    private String messageType;

    /**
     * The gateway's order ID for this payment.
     */
    @Expose
    @SerializedName("pgOrderId")
    private String pgOrderId;

    /**
     * "Y" authenticated, "C" challenge required; any other value is not authenticated.
     */
    @Expose
    @SerializedName("transStatus")
    private String transStatus;

    /**
     * Any field absent from the reply stays null; none has a default.
     */
    @Expose
    @SerializedName("threeDSServerTransID")
    private String threeDSServerTransID;

    @Expose
    @SerializedName("acsTransID")
    private String acsTransID;

    @Expose
    @SerializedName("dsTransID")
    private String dsTransID;

    @Expose
    @SerializedName("authenticationValue")
    private String authenticationValue;

    @Expose
    @SerializedName("eci")
    private String eci;

    /**
     * The ACS's signed JWS, present when a challenge is required.
     */
    @Expose
    @SerializedName("acsSignedContent")
    private String acsSignedContent;

    @Expose
    @SerializedName("acsReferenceNumber")
    private String acsReferenceNumber;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    @Expose
    @SerializedName("errorDescription")
    private String errorDescription;

    /**
     * True for an error message: messageType "Erro", or any reply carrying an errorCode.
     */
    boolean isErrorMessage() {
        // An errorCode alone marks an error, whatever messageType says.
        return "Erro".equals(messageType) || errorCode != null;
    }

    /**
     * True when the ACS asks for a challenge, transStatus "C".
     */
    boolean isChallenge() {
        // Compared ignoring case, so "c" counts as a challenge too.
        return "C".equalsIgnoreCase(transStatus);
    }

    String getPgOrderId() {
        return pgOrderId;
    }

    /**
     * The raw status as sent; only "C" is interpreted here, through isChallenge.
     */
    String getTransStatus() {
        return transStatus;
    }

    String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    String getAcsTransID() {
        return acsTransID;
    }

    String getDsTransID() {
        return dsTransID;
    }

    String getAuthenticationValue() {
        return authenticationValue;
    }

    String getEci() {
        return eci;
    }

    String getAcsSignedContent() {
        return acsSignedContent;
    }

    String getAcsReferenceNumber() {
        return acsReferenceNumber;
    }

    String getErrorCode() {
        return errorCode;
    }

    String getErrorDescription() {
        return errorDescription;
    }
}
