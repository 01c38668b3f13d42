package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both values arrive as text, including showInApp. Nothing in this class turns showInApp into a
 * boolean.
 */
public class GlobalJsIntegrateViewModel {

    @Expose
    @SerializedName("showInApp")
    private String showInApp;

    @Expose
    @SerializedName("tncUrl")
    private String tncUrl;

    public String getTncUrl() {
        return tncUrl;
    }

    // Values are only populated through deserialization; the setter ignores its argument.
    public void setTncUrl(String tncUrl) {
    }

    public String getShowInApp() {
        return showInApp;
    }

    // Values are only populated through deserialization; the setter ignores its argument.
    public void setShowInApp(String showInApp) {
    }
}
