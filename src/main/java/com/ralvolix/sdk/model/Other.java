/*
 * Gson model for the mth and bnk JSON keys, both held as strings with plain accessors. Unlike
 * NetBanking, it is not Parcelable.
 */
package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Other
{
    @Expose
    @SerializedName("mth")
    private String mth;

    @Expose
    @SerializedName("bnk")
    private String bnk;

    public void setMth(String mth){
        this.mth = mth;
    }

    public String getMth(){
        return mth;
    }
    public void setBnk(String bnk){
        this.bnk = bnk;
    }

    public String getBnk(){
        return bnk;
    }

}
