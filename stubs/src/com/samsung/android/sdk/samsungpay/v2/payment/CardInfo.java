package com.samsung.android.sdk.samsungpay.v2.payment;

import android.os.Bundle;

/**
 * Stand-in for the Samsung Pay SDK's CardInfo (not served by any registry here): the card the user
 * picks on the payment sheet.
 */
public class CardInfo {
    private final Bundle cardMetaData;

    CardInfo(Bundle cardMetaData) {
        this.cardMetaData = cardMetaData;
    }

    public Bundle getCardMetaData() {
        return cardMetaData;
    }
}
