/*
 * Binds an Activity to a PayTrans so a caller can pay with only the data; pay hands the stored
 * activity, PayData and JSON string to PayTrans.pay and returns its PayResult as is.
 */
package com.ralvolix.sdk.integration;

import android.app.Activity;

import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;

public class AliPayReq {

    private final Activity activity;
    private final PayTrans payTrans;

    public AliPayReq(Activity activity, PayTrans payTrans) {
        this.activity = activity;
        this.payTrans = payTrans;
    }

    public PayResult pay(final PayData payData, final String jsonStr) {
        return payTrans.pay(this.activity, payData, jsonStr);
    }

}
