package com.ralvolix.sdk.integration;

/**
 * Samsung Pay handler a merchant may hand over through setSamsungPayResponse. The SDK only keeps
 * it; Samsung Pay results reach the PaymentResponse like any other payment.
 */
public abstract class SamsungPaymentResponse {
}
