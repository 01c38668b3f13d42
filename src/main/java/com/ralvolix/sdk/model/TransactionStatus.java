package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The transaction query reply: one Detail record for each matching transaction. The list stays
 * null, not empty, when the key "detail" is missing from the JSON.
 */
public class TransactionStatus {
    @Expose
    @SerializedName("detail")
    private List<Detail> detail;

    /**
     * Callers must check for null before iterating or calling size.
     */
    public List<Detail> getDetail() {
        return detail;
    }
}
