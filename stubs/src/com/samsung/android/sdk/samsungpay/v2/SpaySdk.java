package com.samsung.android.sdk.samsungpay.v2;

/**
 * Stand-in for the Samsung Pay SDK's SpaySdk (not served by any registry here): the status and
 * error constants and the card brands.
 */
public class SpaySdk {
    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;
    public static final int SPAY_NOT_ALLOWED_TEMPORALLY = 3;

    /**
     * Bundle key of the reason given with SPAY_NOT_READY.
     */
    public static final String EXTRA_ERROR_REASON = "errorReason";

    public static final int ERROR_NONE = 0;
    public static final int ERROR_USER_CANCELED = -1;
    public static final int ERROR_SPAY_SETUP_NOT_COMPLETED = -2;
    public static final int ERROR_SPAY_APP_NEED_TO_UPDATE = -3;
    public static final int ERROR_BILLING_ADDRESS_INVALID = -4;

    public enum Brand {
        VISA,
        MASTERCARD,
        AMERICANEXPRESS,
        DISCOVER,
        CHINAUNIONPAY,
        OCTOPUS,
        UNKNOWN_CARD
    }
}
