package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/**
 * Stand-in for the Samsung Pay SDK's StatusListener (not served by any registry here): receives the
 * wallet status from SamsungPay.getSamsungPayStatus.
 */
public interface StatusListener {

    void onSuccess(int status, Bundle bundle);

    void onFail(int errorCode, Bundle bundle);
}
