/*
 * Holds the SDK's shared string constants: merchant id codes, keys and deep-link schemes and
 * domains for wallet apps, result codes, error sources and messages, and test values. Every field
 * is a compile-time constant except BASE_URL, which is a plain mutable static that stays null
 * until some code assigns it.
 */
package com.ralvolix.sdk.config;

public class SdkConstants {
    /**
     * Merchant id codes for the three gateways; they are strings, so compare them with equals
     * rather than ==.
     */
    public static final String PD_MERCHNTID = "1";
    public static final String SIAMPAY_MERCHNTID = "11";
    public static final String PESOPAY_MERCHNTID = "12";

    public static final String KEY_BOCPAY = "bocpay_key";
    public static final String KEY_BOCPAY_BUNDLE_ID = "bocpay_bundle_id";
    public static final String KEY_BOCPAY_DOMAIN = "bocpay_domain_key";
    public static final String KEY_BOCPAY_WEBVIEW_DOMAIN = "bocpay_webview_domain_key";
    public static final String KEY_BOCPAY_DEEPLINK = "bocpay_deeplink";
    public static final String KEY_BOCHK_DOMAIN = "bochk_domain_key";
    /**
     * The three result codes are "2" pending, "0" success and "1" fail; SUCCESSCODE below is "1",
     * so do not mix the two sets.
     */
    public static final String KEY_PENDING_SUCCESS_CODE = "2";
    public static final String KEY_SUCCESS_SUCCESS_CODE = "0";
    public static final String KEY_FAIL_SUCCESS_CODE = "1";
    public static final String PAY_METHOD = "PAY_METHOD";
    public static final String APP_BUNDLE_BOC_PAY = "com.bochk.bocpay";
    public static final String URL_SCHEME_BOC_PAY = "ewabocpay://";
    public static final String URL_DOMAIN_BOC_PAY = "ewa.bochk.com/bocpay";
    public static final String URL_DOMAIN_BOCHK = "ewa.bochk.com";
    public static final String APP_BUNDLE_gcash = "com.mynt.gcash";
    public static final String URL_SCHEME_gcash = "gcash://";
    /**
     * Not final, so any class can overwrite it at run time and every reader sees the change; it is
     * null until set.
     */
    public static String BASE_URL;

    public static final String SUCCESSCODE = "1";

    // errorSrc for invalid pay method
    public static final String INVALID_PAY_METHOD_SRC = "EI01";

    // errorSrc for timeout
    public static final String TIMEOUT_SRC = "ET01";

    // Invalid Pay Method
    public static final String INVALID_PAY_ERR_MSG = "Payment Method Incorrect.";

    // Timeout
    public static final String TIMEOUT_ERR_MSG = "System timeout.";

    public static final String PRC = "-10";

    // Test timeout amount
    public static final String testTimeoutAmt = "91919191.91";
    // Test Visa instalment value
    public static final String testVisaInstalment = "2000";

    // Samsung Pay service id
    public static final String SERVICE_ID_SAMSUNG_PAY = "SAMSUNG_PAY_SERVICE_ID_PLACEHOLDER";

    /**
     * A document URL is appended to this prefix, so the appended part should already be
     * URL-encoded.
     */
    public static final String GOOGLE_DOC_URL = "https://docs.google.com/viewer?url=";
}
