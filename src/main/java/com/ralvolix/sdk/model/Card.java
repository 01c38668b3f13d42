package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A card entry of the pay-method reply. It holds the JSON keys mth and bnk.
 */
public class Card {
    @Expose
    @SerializedName("mth")
    private String mth;

    @Expose
    @SerializedName("bnk")
    private String bnk;

    public void setMth(String mth) {
        this.mth = mth;
    }

    public String getMth() {
        return mth;
    }

    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getBnk() {
        return bnk;
    }
}
