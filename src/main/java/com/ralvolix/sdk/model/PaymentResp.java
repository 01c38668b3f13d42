package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The gateway's reply envelope. data holds the encrypted reply the caller decrypts.
 */
public class PaymentResp {
    @Expose
    @SerializedName("data")
    private String data;

    /**
     * Null when the reply has no data key.
     */
    public String getData() {
        return data;
    }
}
