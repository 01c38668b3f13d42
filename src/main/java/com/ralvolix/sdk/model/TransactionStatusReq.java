package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The transaction query request, sent as JSON. A null payRef or orderRef is left out.
 */
public class TransactionStatusReq {
    @Expose
    @SerializedName("merchantId")
    private String merchantId;

    @Expose
    @SerializedName("payRef")
    private String payRef;

    @Expose
    @SerializedName("orderRef")
    private String orderRef;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * payRef and orderRef are set on their own, so setting one does not clear the other, and both
     * may be sent.
     */
    public void setPayRef(String payRef) {
        this.payRef = payRef;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }
}
