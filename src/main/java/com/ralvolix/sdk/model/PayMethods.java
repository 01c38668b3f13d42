package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Each list stays null, not empty, when its key is missing from the JSON. Callers must check for
 * null before iterating any of the three.
 */
public class PayMethods {

    @Expose
    @SerializedName("other")
    private List<PayMethodOther> other = null;
    @Expose
    @SerializedName("netbanking")
    private List<PayMethoNetbanking> netbanking = null;
    @Expose
    @SerializedName("card")
    private List<PayMethodCard> card = null;

    public List<PayMethodOther> getOther() {
        return other;
    }

    public void setOther(List<PayMethodOther> other) {
        this.other = other;
    }

    public List<PayMethoNetbanking> getNetbanking() {
        return netbanking;
    }

    public void setNetbanking(List<PayMethoNetbanking> netbanking) {
        this.netbanking = netbanking;
    }

    public List<PayMethodCard> getCard() {
        return card;
    }

    public void setCard(List<PayMethodCard> card) {
        this.card = card;
    }

}
