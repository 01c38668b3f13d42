package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/**
 * Stand-in for the Samsung Pay SDK's PartnerInfo (not served by any registry here): the merchant's
 * service id and partner data.
 */
public class PartnerInfo {
    private final String serviceId;
    private final Bundle data;

    public PartnerInfo(String serviceId) {
        this(serviceId, new Bundle());
    }

    public PartnerInfo(String serviceId, Bundle data) {
        this.serviceId = serviceId;
        this.data = data;
    }
}
