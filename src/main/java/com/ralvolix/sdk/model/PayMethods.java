/*
 * Groups the available payment options into three lists, read from the JSON keys "other",
 * "netbanking" and "card". Each list starts null and stays null when its key is absent, so callers
 * must check for null before iterating.
 */
package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayMethods {

    @Expose
    @SerializedName("other")
    private List<Other> other = null;
    @Expose
    @SerializedName("netbanking")
    private List<NetBanking> netbanking = null;
    @Expose
    @SerializedName("card")
    private List<Card> card = null;

    public List<Other> getOther() {
        return other;
    }

    public void setOther(List<Other> other) {
        this.other = other;
    }

    public List<NetBanking> getNetbanking() {
        return netbanking;
    }

    public void setNetbanking(List<NetBanking> netbanking) {
        this.netbanking = netbanking;
    }

    public List<Card> getCard() {
        return card;
    }

    public void setCard(List<Card> card) {
        this.card = card;
    }

}
