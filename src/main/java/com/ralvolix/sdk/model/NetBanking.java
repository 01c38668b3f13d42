/*
 * Carries the mth and bnk JSON keys as strings and can be passed between Android components as a
 * Parcelable.
 */
package com.ralvolix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetBanking implements Parcelable
{
    @Expose
    @SerializedName("mth")
    private String mth;

    @Expose
    @SerializedName("bnk")
    private String bnk;

    /**
     * Reads mth then bnk, the same order writeToParcel writes them. Changing one order without the
     * other swaps the two values.
     */
    private NetBanking(Parcel parcel)
    {
        mth = parcel.readString();
        bnk = parcel.readString();
    }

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

    @Override
    public int describeContents()
    {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mth);
        dest.writeString(bnk);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to make typed
     * arrays.
     */
    public static final Creator<NetBanking> CREATOR = new Creator<NetBanking>()
    {
        @Override
        public NetBanking createFromParcel(Parcel parcel)
        {
            return new NetBanking(parcel);
        }

        @Override
        public NetBanking[] newArray(int size)
        {
            return new NetBanking[size];
        }
    };
}
