package com.ralvolix.sdk.integration.paymentoption;

import android.app.Activity;

import com.ralvolix.sdk.PaySDK;
import com.ralvolix.sdk.integration.PaymentResponse;

/**
 * Shows the pay methods returned by the gateway and pays with the chosen one.
 */
public class PaymentOptionActivity extends Activity {

    public static PaymentResponse paymentResponse;
    public static PaySDK paySDK;
}
