/*
 * Wraps the PayMethods object found under the JSON key "methods". PaymentMethod has the same shape
 * and binding.
 */
package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayMethodResult {
    @Expose
    @SerializedName("methods")
    private PayMethods methods;

    public PayMethods getMethods() {
        return methods;
    }

    public void setMethods(PayMethods methods) {
        this.methods = methods;
    }

}
