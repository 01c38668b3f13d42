package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The hosted-page reply: the page's url and the form fields posted to it.
 */
public class WebviewResponse {
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("param")
    private Map<String, String> param;

    public String getUrl() {
        return url;
    }

    /**
     * Null when the reply has no param. Each entry is one form field name and its value.
     */
    public Map<String, String> getParam() {
        return param;
    }
}
