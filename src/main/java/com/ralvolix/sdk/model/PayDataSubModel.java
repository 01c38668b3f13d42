/*
 * Holds one payment request's inputs as a mutable bean that Gson can write to JSON under the key
 * named in each @SerializedName. Callers fill it through the setters and read it back through the
 * getters. No method validates, converts or derives anything, so every field stays null until it
 * is set. The activity, uiCustomization and configParameters fields are transient, so they travel
 * with the object in memory but Gson skips them. Every other field carries @Expose and is written
 * out.
 */
package com.ralvolix.sdk.model;

import android.app.Activity;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.xecure3ds.ThreeDSParams;
import com.ralvolix.sdk.integration.xecure3ds.spec.ConfigParameters;
import com.ralvolix.sdk.integration.xecure3ds.spec.UiCustomization;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PayDataSubModel {
    @SerializedName("activity")
    private transient Activity activity;
    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("currCode")
    private String currCode;

    @Expose
    @SerializedName("payType")
    private String payType;

    @Expose
    @SerializedName("orderRef")
    private String orderRef;

    @Expose
    @SerializedName("merchantId")
    private String merchantId;

    @Expose
    @SerializedName("payMethod")
    private String payMethod;

    @Expose
    @SerializedName("errorUrl")
    private String errorUrl;

    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("remark")
    private String remark;

    @Expose
    @SerializedName("eWalletPaymentData")
    private String eWalletPaymentData;

    @Expose
    @SerializedName("eWalletService")
    private String eWalletService;

    /**
     * Enum-typed, so Gson writes it through its enum handling rather than as a free string.
     * secureMethod below is handled the same way.
     */
    @Expose
    @SerializedName("eWalletBrand")
    private EnvBase.EWallet eWalletBrand;

    /**
     * A raw Map, so Gson serializes its entries by their runtime types and accepts any key and
     * value types. setExtraData stores the reference as passed without copying it, so later
     * changes to the caller's map show up here.
     */
    @Expose
    @SerializedName("extraData")
    private Map extraData;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("operatorId")
    private String operatorId;

    @Expose
    @SerializedName("secureMethod")
    private EnvBase.SecureMethod secureMethod;

    @Expose
    @SerializedName("secureHashSecret")
    private String secureHashSecret;

    /**
     * A nested object, so Gson writes it as a nested JSON object under "cardDetails", and writes
     * null when it is unset. threeDSParams is handled the same way.
     */
    @Expose
    @SerializedName("cardDetails")
    private CardDetails cardDetails;

    @Expose
    @SerializedName("successUrl")
    private String successUrl;

    @Expose
    @SerializedName("cancelUrl")
    private String cancelUrl;

    @Expose
    @SerializedName("failUrl")
    private String failUrl;

    @Expose
    @SerializedName("threeDSParams")
    private ThreeDSParams threeDSParams;

    @Expose
    @SerializedName("resultPage")
    private String resultPage;


    @Expose
    @SerializedName("deviceMode")
    private String deviceMode;

    /**
     * Transient like activity, so it is kept in memory but left out of Gson output.
     * configParameters below behaves the same.
     */
    @SerializedName("uiCustomization")
    private transient UiCustomization uiCustomization;

    @SerializedName("configParameters")
    private transient ConfigParameters configParameters;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrCode(String currCode) {
        this.currCode = currCode;
    }

    public String getCurrCode() {
        return currCode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Unlike the other getters, this calls toString() on the field. It throws NullPointerException
     * if setLang was never called or was given null; otherwise it returns the same string that was
     * set.
     */
    public String getLang() {
        return lang.toString();
    }

    public Map getExtraData() {
        return extraData;
    }

    /**
     * Stores the caller's map itself rather than a copy.
     */
    public void setExtraData(Map extraData) {
        this.extraData = extraData;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String geteWalletPaymentData() {
        return eWalletPaymentData;
    }

    public void seteWalletPaymentData(String eWalletPaymentData) {
        this.eWalletPaymentData = eWalletPaymentData;
    }

    public String geteWalletService() {
        return eWalletService;
    }

    public void seteWalletService(String eWalletService) {
        this.eWalletService = eWalletService;
    }

    public EnvBase.EWallet geteWalletBrand() {
        return eWalletBrand;
    }

    public void seteWalletBrand(EnvBase.EWallet eWalletBrand) {
        this.eWalletBrand = eWalletBrand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public EnvBase.SecureMethod getSecureMethod() {
        return secureMethod;
    }

    public void setSecureMethod(EnvBase.SecureMethod secureMethod) {
        this.secureMethod = secureMethod;
    }

    public String getSecureHashSecret() {
        return secureHashSecret;
    }

    public void setSecureHashSecret(String secureHashSecret) {
        this.secureHashSecret = secureHashSecret;
    }

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(CardDetails cardDetails) {
        this.cardDetails = cardDetails;
    }

    public ThreeDSParams getThreeDSParams() {
        return threeDSParams;
    }

    public void setThreeDSParams(ThreeDSParams threeDSParams) {
        this.threeDSParams = threeDSParams;
    }

    public UiCustomization getUiCustomization() {
        return uiCustomization;
    }

    public void setUiCustomization(UiCustomization uiCustomization) {
        this.uiCustomization = uiCustomization;
    }

    public ConfigParameters getConfigParameters() {
        return configParameters;
    }

    public void setConfigParameters(ConfigParameters configParameters) {
        this.configParameters = configParameters;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getResultPage() {
        return resultPage;
    }

    public void setResultPage(String resultPage) {
        this.resultPage = resultPage;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public String getFailUrl() {
        return failUrl;
    }

    public void setFailUrl(String failUrl) {
        this.failUrl = failUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }
}
