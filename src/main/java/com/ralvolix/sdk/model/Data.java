package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An error handed to onError: read by Gson from the gateway's error body, or filled by the SDK
 * itself. A key missing from the JSON leaves its field null, and status 0.
 */
public class Data {
    /**
     * Validation texts such as "Please add Amount." are read from here.
     */
    @Expose
    @SerializedName("error")
    private String error;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * A value of 0 cannot tell a missing key from a status of 0 that was sent.
     */
    @Expose
    @SerializedName("status")
    private int status;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
