/*
 * Gson-mapped message whose messageType defaults to "pSrq". It carries a message version, the 3DS
 * server transaction ID, and p_ fields that report how a transaction ended: the completion flag,
 * runtime and protocol error codes and messages, cancel, timeout and invalid input. The
 * constructor fills the identifying fields and marks the transaction as not completed. Every other
 * p_ field stays null until its setter is called, and plain getters and setters give access to
 * each field.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class PSrq extends AbstractPojo {

    @Expose
    @SerializedName("messageType")
    private String messageType = "pSrq";

    @Expose
    @SerializedName("messageVersion")
    private String messageVersion;

    @Expose
    @SerializedName("p_messageVersion")
    private String p_messageVersion;

    @Expose
    @SerializedName("threeDSServerTransID")
    private String threeDSServerTransID;

    /**
     * A String rather than a boolean, so it serializes as a JSON string such as "false".
     */
    @Expose
    @SerializedName("p_isTransactionCompleted")
    private String p_isTransactionCompleted;

    @Expose
    @SerializedName("p_runtimeErrorCode")
    private String p_runtimeErrorCode;

    @Expose
    @SerializedName("p_runtimeErrorMessage")
    private String p_runtimeErrorMessage;

    @Expose
    @SerializedName("p_challengeCancel")
    private String p_challengeCancel;

    @Expose
    @SerializedName("p_challengeTimeout")
    private String p_challengeTimeout;

    @Expose
    @SerializedName("p_protocolErrorCode")
    private String p_protocolErrorCode;

    @Expose
    @SerializedName("p_protocolErrorMessage")
    private String p_protocolErrorMessage;

    @Expose
    @SerializedName("p_invalidInputMessage")
    private String p_invalidInputMessage;

    public PSrq(String messageVersion, String p_messageVersion, String threeDSServerTransID) {
        this.messageVersion = messageVersion;
        this.p_messageVersion = p_messageVersion;
        this.threeDSServerTransID = threeDSServerTransID;
        // Boolean.FALSE.toString() yields "false", so a new request reports the transaction as not
        // completed until setP_isTransactionCompleted changes it.
        p_isTransactionCompleted = Boolean.FALSE.toString();
    }

    public String getMessageType() {
        return messageType;
    }

    /**
     * Allows replacing the default "pSrq" type before serialization.
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    public String getP_messageVersion() {
        return p_messageVersion;
    }

    public void setP_messageVersion(String p_messageVersion) {
        this.p_messageVersion = p_messageVersion;
    }

    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    public void setThreeDSServerTransID(String threeDSServerTransID) {
        this.threeDSServerTransID = threeDSServerTransID;
    }

    public String getP_isTransactionCompleted() {
        return p_isTransactionCompleted;
    }

    public void setP_isTransactionCompleted(String p_isTransactionCompleted) {
        this.p_isTransactionCompleted = p_isTransactionCompleted;
    }

    public String getP_runtimeErrorCode() {
        return p_runtimeErrorCode;
    }

    /**
     * The error setters store values independently and check nothing, so a code can be set without
     * its matching message.
     */
    public void setP_runtimeErrorCode(String p_runtimeErrorCode) {
        this.p_runtimeErrorCode = p_runtimeErrorCode;
    }

    public String getP_runtimeErrorMessage() {
        return p_runtimeErrorMessage;
    }

    public void setP_runtimeErrorMessage(String p_runtimeErrorMessage) {
        this.p_runtimeErrorMessage = p_runtimeErrorMessage;
    }

    public String getP_challengeCancel() {
        return p_challengeCancel;
    }

    public void setP_challengeCancel(String p_challengeCancel) {
        this.p_challengeCancel = p_challengeCancel;
    }

    public String getP_challengeTimeout() {
        return p_challengeTimeout;
    }

    public void setP_challengeTimeout(String p_challengeTimeout) {
        this.p_challengeTimeout = p_challengeTimeout;
    }

    public String getP_protocolErrorCode() {
        return p_protocolErrorCode;
    }

    public void setP_protocolErrorCode(String p_protocolErrorCode) {
        this.p_protocolErrorCode = p_protocolErrorCode;
    }

    public String getP_protocolErrorMessage() {
        return p_protocolErrorMessage;
    }

    public void setP_protocolErrorMessage(String p_protocolErrorMessage) {
        this.p_protocolErrorMessage = p_protocolErrorMessage;
    }

    public String getP_invalidInputMessage() {
        return p_invalidInputMessage;
    }

    public void setP_invalidInputMessage(String p_invalidInputMessage) {
        this.p_invalidInputMessage = p_invalidInputMessage;
    }

}
