/*
 * Builds the member-pay token request from write-only text fields that Gson serializes under the
 * same names.
 */
package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member-pay token request, sent as JSON. Fields never set are left out of the JSON.
 */
public class MemberPayData {
    @Expose
    @SerializedName("actionType")
    private String actionType;

    @Expose
    @SerializedName("memberId")
    private String memberId;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("merchantId")
    private String merchantId;

    @Expose
    @SerializedName("orderRef")
    private String orderRef;

    /**
     * Kept as text, so the amount is sent exactly as set: "10.50" stays "10.50", with no rounding.
     */
    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("currCode")
    private String currCode;

    /**
     * Each setter stores the value unchanged; a null clears the field, so it drops out of the
     * JSON.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrCode(String currCode) {
        this.currCode = currCode;
    }
}
