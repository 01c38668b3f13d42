/*
 * Holder the merchant fills through the setters; Gson writes each field under its SerializedName
 * key. Every one of the ten fields is marked @Expose, so a Gson that keeps only exposed fields
 * still writes all of them.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer details a merchant gives for a 3DS2 card payment; they go with the authentication
 * request. Values are stored as given, null included.
 */
public class ThreeDSParams {

    /**
     * The customer's e-mail, also sent as the delivery e-mail.
     */
    @Expose
    @SerializedName("customerEmail")
    private String customerEmail;

    /**
     * A country code and its number go out under separate keys, so a full phone needs both
     * setters; neither setter checks the other.
     */
    @Expose
    @SerializedName("mobilePhoneCountryCode")
    private String mobilePhoneCountryCode;

    @Expose
    @SerializedName("mobilePhoneNumber")
    private String mobilePhoneNumber;

    @Expose
    @SerializedName("homePhoneCountryCode")
    private String homePhoneCountryCode;

    @Expose
    @SerializedName("homePhoneNumber")
    private String homePhoneNumber;

    /**
     * The work phone pair works like the mobile and home pairs: any of the three may be set alone.
     */
    @Expose
    @SerializedName("workPhoneCountryCode")
    private String workPhoneCountryCode;

    @Expose
    @SerializedName("workPhoneNumber")
    private String workPhoneNumber;

    /**
     * The billing country as an ISO numeric code, e.g. 344.
     */
    @Expose
    @SerializedName("billingCountryCode")
    private String billingCountryCode;

    /**
     * State and city are free text stored unchanged; nothing here checks them against
     * billingCountryCode.
     */
    @Expose
    @SerializedName("billingState")
    private String billingState;

    @Expose
    @SerializedName("billingCity")
    private String billingCity;

    /**
     * Returns null until setCustomerEmail is called, or when Gson reads a JSON object without this
     * key.
     */
    public String getCustomerEmail() {
        return customerEmail;
    }

    /**
     * No format check: an empty string is kept and sent as an empty value.
     */
    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getMobilePhoneCountryCode() {
        return mobilePhoneCountryCode;
    }

    public void setMobilePhoneCountryCode(String mobilePhoneCountryCode) {
        this.mobilePhoneCountryCode = mobilePhoneCountryCode;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getHomePhoneCountryCode() {
        return homePhoneCountryCode;
    }

    public void setHomePhoneCountryCode(String homePhoneCountryCode) {
        this.homePhoneCountryCode = homePhoneCountryCode;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        this.homePhoneNumber = homePhoneNumber;
    }

    public String getWorkPhoneCountryCode() {
        return workPhoneCountryCode;
    }

    public void setWorkPhoneCountryCode(String workPhoneCountryCode) {
        this.workPhoneCountryCode = workPhoneCountryCode;
    }

    public String getWorkPhoneNumber() {
        return workPhoneNumber;
    }

    public void setWorkPhoneNumber(String workPhoneNumber) {
        this.workPhoneNumber = workPhoneNumber;
    }

    public String getBillingCountryCode() {
        return billingCountryCode;
    }

    /**
     * Stored as given, with no check that the value is numeric or of any length.
     */
    public void setBillingCountryCode(String billingCountryCode) {
        this.billingCountryCode = billingCountryCode;
    }

    public String getBillingState() {
        return billingState;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }
}
