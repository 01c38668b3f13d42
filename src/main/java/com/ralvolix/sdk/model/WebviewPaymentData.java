/*
 * Wraps one PayResult given at construction and exposes it read-only, since there is no setter.
 */
package com.ralvolix.sdk.model;

public class WebviewPaymentData {
    PayResult payResult;

    public WebviewPaymentData(PayResult payResult) {
        this.payResult = payResult;
    }

    public PayResult getPayResult() {
        return payResult;
    }
}
