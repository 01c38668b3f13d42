package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Samsung Pay SDK's SamsungPay (not served by any registry here; there is no
 * Samsung Pay wallet on this machine). The status is SPAY_NOT_SUPPORTED unless a test sets
 * testStatus.
 */
public class SamsungPay {
    /**
     * The status getSamsungPayStatus reports; a test sets SpaySdk.SPAY_READY to use the wallet.
     */
    public static int testStatus = SpaySdk.SPAY_NOT_SUPPORTED;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
    }

    /**
     * Reports testStatus to the listener at once.
     */
    public void getSamsungPayStatus(StatusListener listener) {
        // This answers synchronously; the real SDK calls back later.
        listener.onSuccess(testStatus, new Bundle());
    }

    /**
     * Would open the wallet's activation page; there is no wallet here.
     */
    public void activateSamsungPay() {
    }

    /**
     * Would open the wallet's update page; there is no wallet here.
     */
    public void goToUpdatePage() {
    }
}
