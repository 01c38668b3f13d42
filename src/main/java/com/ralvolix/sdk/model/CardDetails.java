package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The card a merchant pays with on the direct channel. Every value is kept as text, so leading
 * zeros of the month or the security code stay.
 */
public class CardDetails {
    /**
     * Stored as given, so spaces or dashes in the number are not removed here.
     */
    @Expose
    @SerializedName("cardNo")
    private String cardNo;

    @Expose
    @SerializedName("epMonth")
    private String epMonth;

    /**
     * The tests pass four-digit years such as "2035", and no format is checked here.
     */
    @Expose
    @SerializedName("epYear")
    private String epYear;

    @Expose
    @SerializedName("cardHolder")
    private String cardHolder;

    @Expose
    @SerializedName("securityCode")
    private String securityCode;

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Setters store the value as given, with no check of length or digits.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getEpMonth() {
        return epMonth;
    }

    public void setEpMonth(String epMonth) {
        this.epMonth = epMonth;
    }

    public String getEpYear() {
        return epYear;
    }

    public void setEpYear(String epYear) {
        this.epYear = epYear;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
