/*
 * Entry point that wraps SamsungPayImpl. setsamsungPayData must come first, because it passes the
 * context and data to initSamsungPay; processSamsungPay then opens the sheet.
 */
package com.ralvolix.sdk.integration;

import android.content.Context;

import com.ralvolix.sdk.model.PayData;

public class SamsungPayIntegration extends SamsungPayImpl {
    /**
     * These fields shadow the parent's fields of the same names; the parent only receives values
     * through initSamsungPay.
     */
    PayData payData;
    Context context;
    ISamsungResp iSamsungResp;
    SamsungPayIntegration(Context context, ISamsungResp iSamsungResp, PaymentResponse paymentResponse) {
        super(iSamsungResp, paymentResponse);
        this.context = context;
        this.iSamsungResp = iSamsungResp;
    }

    void setsamsungPayData(PayData payData){
        this.payData = payData;
        initSamsungPay(this.context, payData);

    }


    void processSamsungPay(){
        processSamsung();
    }
}
