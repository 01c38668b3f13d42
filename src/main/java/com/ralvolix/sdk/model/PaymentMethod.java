/*
 * Binds the JSON key "methods" to a PayMethods object, the same structure and key that
 * PayMethodResult uses.
 */
package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod {
    @Expose
    @SerializedName("methods")
    private PayMethods methods;

    public void setMethods(PayMethods methods) {
        this.methods = methods;
    }

    public PayMethods getMethods() {
        return methods;
    }

}
