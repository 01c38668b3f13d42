package com.ralvolix.sdk.integration;

import android.text.TextUtils;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo;

/**
 * Checks the billing address the user entered on the Samsung Pay sheet.
 */
public class BillingAddress {

    /**
     * Returns SpaySdk.ERROR_NONE when the address has an addressee, line 1, city, country code and
     * postal code, otherwise SpaySdk.ERROR_BILLING_ADDRESS_INVALID, which the sheet shows as an
     * invalid address.
     */
    public int validateBillingAddress(CustomSheetPaymentInfo.Address address) {
        // TextUtils.isEmpty treats null and "" alike, so a missing field and a blank one are
        // rejected the same way. Other address fields are not checked.
        if (address == null
                || TextUtils.isEmpty(address.getAddressee())
                || TextUtils.isEmpty(address.getAddressLine1())
                || TextUtils.isEmpty(address.getCity())
                || TextUtils.isEmpty(address.getCountryCode())
                || TextUtils.isEmpty(address.getPostalCode())) {
            return SpaySdk.ERROR_BILLING_ADDRESS_INVALID;
        }
        return SpaySdk.ERROR_NONE;
    }
}
