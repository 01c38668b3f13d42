/*
 * Gathers the parameters of one payment request: merchant and order data, amount, currency,
 * gateway, redirect URLs, wallet and 3DS settings, buyer details and display options. Fields
 * marked Expose are written to JSON by Gson under their SerializedName keys. The transient fields
 * (the Activity, UI customization, config parameters and the three display settings) stay in
 * memory only. Several getters call toString on enum fields or switch on them, so payGate,
 * currCode, payType and lang must be set before those getters run. setPayGate also fills
 * masterMerId.
 */
package com.ralvolix.sdk.model;

import android.app.Activity;

import com.ralvolix.sdk.config.SdkConstants;
import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.xecure3ds.ThreeDSParams;
import com.ralvolix.sdk.integration.xecure3ds.spec.ConfigParameters;
import com.ralvolix.sdk.integration.xecure3ds.spec.UiCustomization;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class PayData
{
    /**
     * Set through setPayGate, which also fills masterMerId. getPayGate and getAuthMerchantId both
     * dereference it, so it must be set before either is called.
     */
    @Expose
    @SerializedName("payGate")
    private EnvBase.PayGate payGate;

    @Expose
    @SerializedName("merchantId")
    private String merchantId;

    @Expose
    @SerializedName("masterMerId")
    private String masterMerId;

    @Expose
    @SerializedName("orderRef")
    private String orderRef;

    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("currCode")
    private EnvBase.Currency currCode;

    @Expose
    @SerializedName("payType")
    private EnvBase.PayType payType;

    /**
     * Serialized under the key payMethod although the field is pMethod. setPayMethod and
     * setpMethod write this same field, and getPayMethod and getpMethod read it.
     */
    @Expose
    @SerializedName("payMethod")
    private String pMethod;

    @Expose
    @SerializedName("remark")
    private String remark;

    @Expose
    @SerializedName("lang")
    private EnvBase.Language lang;

    @Expose
    @SerializedName("cancelUrl")
    private String cancelUrl;

    @Expose
    @SerializedName("successUrl")
    private String successUrl;

    @Expose
    @SerializedName("failUrl")
    private String failUrl;

    @Expose
    @SerializedName("errorUrl")
    private String errorUrl;

    /**
     * A raw Map, so Gson writes its entries by their runtime types. The getter and setter pass the
     * same reference through without copying it.
     */
    @Expose
    @SerializedName("extraData")
    private Map extraData;

    @Expose
    @SerializedName("channel")
    private EnvBase.PayChannel channel;

    @Expose
    @SerializedName("envType")
    private EnvBase.EnvType envType;

    @Expose
    @SerializedName("eWallet")
    private EnvBase.EWallet eWallet;

    @Expose
    @SerializedName("eWalletPaymentData")
    private String eWalletPaymentData;

    @Expose
    @SerializedName("eWalletService")
    private String eWalletService;

    @Expose
    @SerializedName("eWalletBrand")
    private EnvBase.EWallet eWalletBrand;

    @Expose
    @SerializedName("serviceId")
    private String serviceId;

    @Expose
    @SerializedName("secureMethod")
    private EnvBase.SecureMethod secureMethod;

    @Expose
    @SerializedName("secureHashSecret")
    private String secureHashSecret;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("operatorId")
    private String operatorId;

    /**
     * Transient, so Gson leaves it out of JSON and the SerializedName here has no effect. It only
     * carries the Activity to code that calls getActivity.
     */
    @SerializedName("activity")
    private transient Activity activity;

    @Expose
    @SerializedName("payRef")
    private String payRef;

    @Expose
    @SerializedName("cardDetails")
    private CardDetails cardDetails;

    /**
     * Serialized under the singular key brand even though it holds a list. Gpaybrands below
     * likewise uses the key Gpaybrand.
     */
    @Expose
    @SerializedName("brand")
    private ArrayList<EnvBase.Brand> brands;

    @Expose
    @SerializedName("Gpaybrand")
    private ArrayList<EnvBase.GPayBrand> Gpaybrands;

    @Expose
    @SerializedName("threeDSParams")
    private ThreeDSParams threeDSParams;

    /**
     * uiCustomization and configParameters are transient too, so they exist only in memory and
     * never in the JSON.
     */
    @SerializedName("uiCustomization")
    private transient UiCustomization uiCustomization;

    @SerializedName("configParameters")
    private transient ConfigParameters configParameters;

    /**
     * Serialized under the key authenticate, not under its field name.
     */
    @Expose
    @SerializedName("authenticate")
    private EnvBase.GooglePayAuth googlePayAuth;

    @Expose
    @SerializedName("merchantName")
    private String merchantName;

    @Expose
    @SerializedName("resultPage")
    private String resultPage;

    /**
     * Serialized under the key addressDetails.
     */
    @Expose
    @SerializedName("addressDetails")
    private AddressData addressData;

    @Expose
    @SerializedName("appName")
    private String appName;

    @Expose
    @SerializedName("deviceMode")
    private String deviceMode;

    /**
     * These three display settings are transient and not exposed, so they never reach the JSON.
     * showCloseButton defaults to false, while the boxed showToolbar stays null until set, which
     * lets callers tell unset from false.
     */
    private transient boolean showCloseButton;

    private transient Boolean showToolbar;

    private transient String webViewClosePrompt;

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setCurrCode(EnvBase.Currency currCode)
    {
        this.currCode = currCode;
    }

    /**
     * Returns the enum constant's declared name. getCurrCode below uses toString, which gives the
     * same text unless EnvBase.Currency overrides it. Both throw NullPointerException if
     * setCurrCode was never called.
     */
    public String getCurrCodeName()
    {
        return currCode.name();
    }

    public String getCurrCode()
    {
        return currCode.toString();
    }

    public void setPayType(EnvBase.PayType payType)
    {
        this.payType = payType;
    }

    /**
     * Throws NullPointerException if payType was never set. getLang and getPayGate behave the same
     * for their fields.
     */
    public String getPayType()
    {
        return payType.toString();
    }

    public void setOrderRef(String orderRef)
    {
        this.orderRef = orderRef;
    }

    public String getOrderRef()
    {
        return orderRef;
    }

    public void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public String getMerchantId()
    {
        return merchantId;
    }

    /**
     * Prefixes merchantId with a gateway number: with merchantId 5000, PAYDOLLAR gives 1-5000,
     * SIAMPAY gives 11-5000 and PESOPAY gives 12-5000. Any other PayGate constant leaves the
     * result null. A null payGate makes the switch throw NullPointerException.
     */
    public String getAuthMerchantId()
    {
        String authMerchantId = null;

        switch (payGate)
        {
            case PAYDOLLAR:
                // A null merchantId still concatenates, yielding 1-null rather than failing; the
                // other two cases behave alike.
                authMerchantId = "1-" + merchantId;
                break;
            case SIAMPAY:
                authMerchantId =  "11-" + merchantId;
                break;
            case PESOPAY:
                authMerchantId =  "12-" + merchantId;
                break;
        }

        return authMerchantId;
    }

    public void setPayMethod(String pMethod)
    {
        this.pMethod = pMethod;
    }

    public String getPayMethod()
    {
        return pMethod;
    }

    public void setLang(EnvBase.Language lang)
    {
        this.lang = lang;
    }

    public String getLang()
    {
        return lang.toString();
    }

    public String getpMethod()
    {
        return pMethod;
    }

    public void setpMethod(String pMethod)
    {
        this.pMethod = pMethod;
    }

    public String getMasterMerId()
    {
        return masterMerId;
    }

    public void setMasterMerId(String masterMerId)
    {
        this.masterMerId = masterMerId;
    }

    public String getPayGate()
    {
        return this.payGate.toString();
    }

    /**
     * Fills masterMerId from the SdkConstants value for the chosen gateway before storing the
     * gateway. A later setMasterMerId call therefore overrides that value, while an earlier one is
     * overwritten. A gateway outside the three cases keeps the previous masterMerId. A null
     * argument throws at the switch before payGate changes.
     */
    public void setPayGate(EnvBase.PayGate payGate)
    {
        switch (payGate)
        {
            case PAYDOLLAR:
                setMasterMerId(SdkConstants.PD_MERCHNTID);
                break;
            case SIAMPAY:
                setMasterMerId(SdkConstants.SIAMPAY_MERCHNTID);
                break;
            case PESOPAY:
                setMasterMerId(SdkConstants.PESOPAY_MERCHNTID);
                break;
        }
        this.payGate = payGate;
    }

    public EnvBase.PayChannel getChannel()
    {
        return channel;
    }

    public void setChannel(EnvBase.PayChannel channel)
    {
        this.channel = channel;
    }

    public EnvBase.EnvType getEnvType()
    {
        return envType;
    }

    public void setEnvType(EnvBase.EnvType envType)
    {
        this.envType = envType;
    }

    public Map getExtraData()
    {
        return extraData;
    }

    public void setExtraData(Map extraData)
    {
        this.extraData = extraData;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String geteWalletPaymentData()
    {
        return eWalletPaymentData;
    }

    public void seteWalletPaymentData(String eWalletPaymentData)
    {
        this.eWalletPaymentData = eWalletPaymentData;
    }

    public String geteWalletService()
    {
        return eWalletService;
    }

    public void seteWalletService(String eWalletService)
    {
        this.eWalletService = eWalletService;
    }

    public EnvBase.EWallet geteWalletBrand()
    {
        return eWalletBrand;
    }

    public void seteWalletBrand(EnvBase.EWallet eWalletBrand)
    {
        this.eWalletBrand = eWalletBrand;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getOperatorId()
    {
        return operatorId;
    }

    public void setOperatorId(String operatorId)
    {
        this.operatorId = operatorId;
    }

    public EnvBase.SecureMethod getSecureMethod()
    {
        return secureMethod;
    }

    public void setSecureMethod(EnvBase.SecureMethod secureMethod)
    {
        this.secureMethod = secureMethod;
    }

    public String getSecureHashSecret()
    {
        return secureHashSecret;
    }

    public void setSecureHashSecret(String secureHashSecret)
    {
        this.secureHashSecret = secureHashSecret;
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public CardDetails getCardDetails()
    {
        return cardDetails;
    }

    public void setCardDetails(CardDetails cardDetails)
    {
        this.cardDetails = cardDetails;
    }

    public String getPayRef()
    {
        return payRef;
    }

    public void setPayRef(String payRef)
    {
        this.payRef = payRef;
    }

    public EnvBase.EWallet geteWallet()
    {
        return eWallet;
    }

    public void seteWallet(EnvBase.EWallet eWallet)
    {
        this.eWallet = eWallet;
    }

    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public ArrayList<EnvBase.Brand> getBrands()
    {
        return brands;
    }

    public void setBrands(ArrayList<EnvBase.Brand> brands)
    {
        this.brands = brands;
    }

    public ArrayList<EnvBase.GPayBrand> getGpayBrands() {
        return Gpaybrands;
    }

    public void setGpayBrands(ArrayList<EnvBase.GPayBrand> gpayBrands) {
        this.Gpaybrands = gpayBrands;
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

    public EnvBase.GooglePayAuth getGooglePayAuth() {
        return googlePayAuth;
    }

    public void setGooglePayAuth(EnvBase.GooglePayAuth googlePayAuth) {
        this.googlePayAuth = googlePayAuth;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getResultPage() {
        return resultPage;
    }

    public void setResultPage(String resultPage) {
        this.resultPage = resultPage;
    }

    public AddressData getAddressData() {
        return addressData;
    }

    public void setAddressData(AddressData addressData) {
        this.addressData = addressData;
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

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    /**
     * isShowToolbar and getShowToolbar return the same boxed field. Unboxing either into a boolean
     * throws NullPointerException while it is still null.
     */
    public Boolean isShowToolbar() {
        return showToolbar;
    }

    public void setShowToolbar(Boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    public Boolean getShowToolbar() {
        return showToolbar;
    }

    public String getWebViewClosePrompt() {
        return webViewClosePrompt;
    }

    public void setWebViewClosePrompt(String webViewClosePrompt) {
        this.webViewClosePrompt = webViewClosePrompt;
    }

    /**
     * Unlike the three display settings above, deviceMode is exposed, so it is written to the JSON
     * under the key deviceMode.
     */
    public String getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }
}
