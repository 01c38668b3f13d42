package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

/**
 * Stand-in for the Samsung Pay SDK's SheetUpdatedListener (not served by any registry here): told
 * which control the user changed on the payment sheet.
 */
public interface SheetUpdatedListener {

    void onResult(String controlId, CustomSheet customSheet);
}
