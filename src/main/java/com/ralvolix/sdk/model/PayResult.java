/*
 * Carries the outcome of a payment as read from JSON, with each field bound to the exact key
 * casing in its @SerializedName, such as "MaskedCardNo", "prc" and "TxTime". It is a plain mutable
 * bean: Gson fills the fields and the getters return them unchanged. No amounts, times or codes
 * are parsed here. An absent key leaves its String field null and leaves isSuccess false.
 */
package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayResult {
    /**
     * The capitalized field names mirror the JSON keys. Their setters assign without "this."
     * because the lowercase parameter does not shadow the field.
     */
    @Expose
    @SerializedName("MaskedCardNo")
    private String MaskedCardNo;
    @Expose
    @SerializedName("PayMethod")
    private String PayMethod;
    @Expose
    @SerializedName("prc")
    private String prc;
    @Expose
    @SerializedName("sdkTransactionID")
    private String sdkTransactionID;
    @Expose
    @SerializedName("Holder")
    private String Holder;
    @Expose
    @SerializedName("Ord")
    private String Ord;
    @Expose
    @SerializedName("src")
    private String src;
    @Expose
    @SerializedName("AuthId")
    private String AuthId;
    @Expose
    @SerializedName("Cur")
    private String Cur;
    @Expose
    @SerializedName("Ref")
    private String Ref;


    /**
     * TxTime and Amt are kept as raw strings. No date or number parsing happens, so their format
     * is whatever the JSON carried.
     */
    @Expose
    @SerializedName("TxTime")
    private String TxTime;
    @Expose
    @SerializedName("errMsg")
    private String errMsg;
    /**
     * When reading, either "successCode" or the alternate "successcode" fills this field. When
     * writing, Gson always uses "successCode".
     */
    @Expose
    @SerializedName(alternate = {"successcode"}, value = "successCode")
    private String successCode;
    @Expose
    @SerializedName("PayRef")
    private String PayRef;
    @Expose
    @SerializedName("Amt")
    private String Amt;
    /**
     * A primitive boolean, so a response without "isSuccess" reads as false rather than null.
     */
    @Expose
    @SerializedName("isSuccess")
    private boolean isSuccess;
    @Expose
    @SerializedName("successMsg")
    private String successMsg;
    /**
     * outTradeNo, orderRefNo and orderId are separate fields, each bound to its own key. None
     * falls back to another, so a getter returns null when only a different key was sent.
     */
    @Expose
    @SerializedName("outTradeNo")
    private String outTradeNo;
    @Expose
    @SerializedName("orderRefNo")
    private String orderRefNo;
    @Expose
    @SerializedName("resultCode")
    private String resultCode;
    @Expose
    @SerializedName("orderId")
    private String orderId;

    public String getMaskedCardNo() {
        return MaskedCardNo;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        MaskedCardNo = maskedCardNo;
    }

    public String getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(String payMethod) {
        PayMethod = payMethod;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public String getOrd() {
        return Ord;
    }

    public void setOrd(String ord) {
        Ord = ord;
    }

    public String getCur() {
        return Cur;
    }

    public void setCur(String cur) {
        Cur = cur;
    }

    public String getAuthId() {
        return AuthId;
    }

    public void setAuthId(String authId) {
        AuthId = authId;
    }

    public String getRef() {
        return Ref;
    }

    public void setRef(String ref) {
        Ref = ref;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getHolder() {
        return Holder;
    }

    public void setHolder(String holder) {
        Holder = holder;
    }

    public String getTxTime() {
        return TxTime;
    }

    public void setTxTime(String txTime) {
        TxTime = txTime;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getPayRef() {
        return PayRef;
    }

    public void setPayRef(String payRef) {
        PayRef = payRef;
    }

    public String getAmt() {
        return Amt;
    }

    public void setAmt(String amt) {
        Amt = amt;
    }

    public String getSuccessCode() {
        return successCode;
    }

    public void setSuccessCode(String successCode) {
        this.successCode = successCode;
    }

    /**
     * Returns the primitive field directly. false covers both an explicit false and a missing key,
     * so callers cannot tell the two apart here.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOrderRefNo() {
        return orderRefNo;
    }

    public void setOrderRefNo(String orderRefNo) {
        this.orderRefNo = orderRefNo;
    }

    public String getSdkTransactionID() {
        return sdkTransactionID;
    }

    public void setSdkTransactionID(String sdkTransactionID) {
        this.sdkTransactionID = sdkTransactionID;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
