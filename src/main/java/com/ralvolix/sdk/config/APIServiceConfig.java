package com.ralvolix.sdk.config;

/**
 * URL declaration for payment transaction.
 * <p>
 * Note: The paths must not be altered. Otherwise, it would lead to integration error.
 */

public class APIServiceConfig {

    /**
     * https://{BASE_URL}/tx/hosted
     */

    public static final String WEBVIEW_CALL = "/tx/hosted";

    /**
     * https://{BASE_URL}/tx/direct
     */
    public static final String DIRECT_CALL = "/tx/direct";

    /**
     * https://{BASE_URL}/auth
     */

    public static final String AUTH_URL = "/auth";

    /**
     * https://{BASE_URL}/query/txrequest
     */

    public static final String QUERY_ACTION_CALL = "/query/txrequest";

    /**
     * https://{BASE_URL}/query/paymethod
     */
    public static final String PAYMENT_OPTION = "/query/paymethod";

    /**
     * https://{BASE_URL}/order/mempay
     */
    public static final String MEMBERPAY_URL = "/order/mempay";
    /**
     * An action value rather than a path, so it is not a URL suffix like the constants above.
     */
    public static final String QUERY_ACTION = "TX_QUERY";
}
