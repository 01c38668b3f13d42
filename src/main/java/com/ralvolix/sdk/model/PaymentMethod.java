package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod {
    @Expose
    @SerializedName("methods")
    private Methods methods;

    public void setMethods(Methods methods) {
        this.methods = methods;
    }

    public Methods getMethods() {
        return methods;
    }

}
