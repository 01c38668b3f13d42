/*
 * Holds the device description that Gson writes under short keys such as ver, lang and tz. Every
 * field is text and has only a setter, so the object is filled through the setters and read only
 * through serialization.
 */
package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device fields sent with the auth key. Every value is text as GenerateDeviceData gives it.
 */
public class Device {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("os")
    private String os;

    @Expose
    @SerializedName("ver")
    private String ver;

    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("tz")
    private String tz;

    /**
     * The stored location text, e.g. "22.3+114.2", or "0" when none is stored.
     */
    @Expose
    @SerializedName("loc")
    private String loc;

    /**
     * Text as given; no number or size format is checked here.
     */
    @Expose
    @SerializedName("res")
    private String res;

    @Expose
    @SerializedName("app")
    private String app;

    @Expose
    @SerializedName("sdk")
    private String sdk;

    /**
     * Each setter stores the value unchanged, null included, and a later call replaces the earlier
     * one.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }
}
