/*
 * Callback contract for payments: getResponse receives the PayResult, onError receives failure
 * Data.
 */
package com.ralvolix.sdk.integration;

import com.ralvolix.sdk.model.Data;
import com.ralvolix.sdk.model.PayResult;

public abstract class PaymentResponse {

    public abstract void getResponse(PayResult payResult);
    public abstract void onError(Data data);
}
