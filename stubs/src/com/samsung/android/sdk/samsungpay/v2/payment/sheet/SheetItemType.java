package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

/**
 * Stand-in for the Samsung Pay SDK's SheetItemType (not served by any registry here): what a
 * control on the payment sheet is for.
 */
public enum SheetItemType {
    SHIPPING_ADDRESS,
    BILLING_ADDRESS,
    SHIPPING_METHOD_SPINNER
}
