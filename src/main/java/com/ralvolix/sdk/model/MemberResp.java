package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member-pay token reply. A null token means the request failed, and responseCode and
 * responseMsg say why; responseCode is numeric text.
 */
public class MemberResp {
    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("responseCode")
    private String responseCode;

    @Expose
    @SerializedName("responseMsg")
    private String responseMsg;

    public String getToken() {
        return token;
    }

    /**
     * Numeric text that may be null, and Integer.parseInt throws on null.
     */
    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
