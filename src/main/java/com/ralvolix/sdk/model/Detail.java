/*
 * Holds one payment result record that Gson reads from JSON, mapping each reply key onto a String
 * field through SerializedName. Every field stays text, including amounts and card digits. Nothing
 * is parsed or validated here, so a value keeps whatever formatting the reply used. A key missing
 * from the reply leaves its field null, and each getter returns the stored value as it is. The
 * setters only change this in-memory object.
 */
package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Detail {
    /**
     * Expose only matters when the Gson instance is built to exclude unannotated fields. Every
     * field here carries it, so all of them take part either way.
     */
    @Expose
    @SerializedName("errMsg")
    private String errMsg;

    @Expose
    @SerializedName("orderStatus")
    private String orderStatus;

    @Expose
    @SerializedName("src")
    private String src;

    @Expose
    @SerializedName("ord")
    private String ord;

    /**
     * Kept as a String, so a value such as 10.00 keeps its trailing zeros. Callers that need
     * arithmetic must parse it themselves.
     */
    @Expose
    @SerializedName("amt")
    private String amt;

    @Expose
    @SerializedName("prc")
    private String prc;

    @Expose
    @SerializedName("ipCountry")
    private String ipCountry;

    @Expose
    @SerializedName("remark")
    private String remark;

    @Expose
    @SerializedName("channelType")
    private String channelType;

    /**
     * The JSON key is MerchantId with a capital M, while the field is merchantId. Gson matches the
     * SerializedName exactly, so a reply spelling it merchantId would leave this null.
     */
    @Expose
    @SerializedName("MerchantId")
    private String merchantId;

    @Expose
    @SerializedName("payerAuth")
    private String payerAuth;

    @Expose
    @SerializedName("payRef")
    private String payRef;

    @Expose
    @SerializedName("ref")
    private String ref;

    /**
     * Held as text, a value like 0123 keeps its leading zero, which a numeric type would drop.
     * panFirst4 below is held the same way.
     */
    @Expose
    @SerializedName("panLast4")
    private String panLast4;

    @Expose
    @SerializedName("alertCode")
    private String alertCode;

    /**
     * The key is the lowercase successcode, and the getter and setter keep that spelling.
     */
    @Expose
    @SerializedName("successcode")
    private String successcode;

    @Expose
    @SerializedName("authId")
    private String authId;

    @Expose
    @SerializedName("cardIssuingCountry")
    private String cardIssuingCountry;

    @Expose
    @SerializedName("payMethod")
    private String payMethod;

    @Expose
    @SerializedName("panFirst4")
    private String panFirst4;

    @Expose
    @SerializedName("cur")
    private String cur;

    @Expose
    @SerializedName("eci")
    private String eci;

    /**
     * txTime is stored as the raw string from the reply; no date parsing happens here.
     */
    @Expose
    @SerializedName("txTime")
    private String txTime;

    @Expose
    @SerializedName("holder")
    private String holder;

    @Expose
    @SerializedName("sourceIp")
    private String sourceIp;

    /**
     * The accessors follow a different order from the field declarations. Each pair reads or
     * writes only its own field.
     */
    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public String getTxTime() {
        return txTime;
    }

    public void setTxTime(String txTime) {
        this.txTime = txTime;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEci() {
        return eci;
    }

    public void setEci(String eci) {
        this.eci = eci;
    }

    public String getIpCountry() {
        return ipCountry;
    }

    public void setIpCountry(String ipCountry) {
        this.ipCountry = ipCountry;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getPayerAuth() {
        return payerAuth;
    }

    public void setPayerAuth(String payerAuth) {
        this.payerAuth = payerAuth;
    }

    public String getPanLast4() {
        return panLast4;
    }

    public void setPanLast4(String panLast4) {
        this.panLast4 = panLast4;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getSuccesscode() {
        return successcode;
    }

    public void setSuccesscode(String successcode) {
        this.successcode = successcode;
    }

    public String getCardIssuingCountry() {
        return cardIssuingCountry;
    }

    public void setCardIssuingCountry(String cardIssuingCountry) {
        this.cardIssuingCountry = cardIssuingCountry;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public String getPanFirst4() {
        return panFirst4;
    }

    public void setPanFirst4(String panFirst4) {
        this.panFirst4 = panFirst4;
    }

    public String getAlertCode() {
        return alertCode;
    }

    public void setAlertCode(String alertCode) {
        this.alertCode = alertCode;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPayRef() {
        return payRef;
    }

    public void setPayRef(String payRef) {
        this.payRef = payRef;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    /**
     * Like every getter here, returns null when the reply had no sourceIp key or sent it as JSON
     * null.
     */
    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }
}
