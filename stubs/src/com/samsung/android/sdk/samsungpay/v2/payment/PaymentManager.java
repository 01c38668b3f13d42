package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;

/**
 * Stand-in for the Samsung Pay SDK's PaymentManager (not served by any registry here; there is no
 * Samsung Pay wallet on this machine). The payment sheet runs as follows: the user picks a card
 * (onCardInfoUpdated), the merchant sends the updated sheet back (updateSheet), and the user
 * confirms it (onSuccess with testCredential). While testCredential is null (the default) the
 * user cancels the sheet instead (onFailure with ERROR_USER_CANCELED).
 */
public class PaymentManager {
    /**
     * The payment credential the wallet hands out; a test sets it to let the user pay.
     */
    public static String testCredential;

    private CustomSheetPaymentInfo paymentInfo;
    private CustomSheetTransactionInfoListener listener;
    private String credential;

    public PaymentManager(Context context, PartnerInfo partnerInfo) {
    }

    /**
     * Opens the payment sheet.
     */
    public void startInAppPayWithCustomSheet(CustomSheetPaymentInfo customSheetPaymentInfo,
                                             CustomSheetTransactionInfoListener transactionListener) {
        if (testCredential == null) {
            transactionListener.onFailure(SpaySdk.ERROR_USER_CANCELED, new Bundle());
            return;
        }
        paymentInfo = customSheetPaymentInfo;
        listener = transactionListener;
        credential = testCredential;

        CardInfo cardInfo = new CardInfo(new Bundle());
        paymentInfo.setCardInfo(cardInfo);
        // This is called at once on the caller's thread; the real wallet calls back only after the
        // user picks a card.
        listener.onCardInfoUpdated(cardInfo, paymentInfo.getCustomSheet());
    }

    /**
     * Takes the merchant's updated sheet; the user then confirms it.
     *
     * @throws IllegalStateException when no payment sheet is open
     */
    public void updateSheet(CustomSheet customSheet) {
        if (listener == null) {
            throw new IllegalStateException("No payment sheet is open");
        }
        CustomSheetTransactionInfoListener transactionListener = listener;
        listener = null;
        transactionListener.onSuccess(paymentInfo, credential, new Bundle());
    }

    /**
     * Receives the events of a payment sheet.
     */
    public interface CustomSheetTransactionInfoListener {

        void onCardInfoUpdated(CardInfo selectedCardInfo, CustomSheet customSheet);

        void onSuccess(CustomSheetPaymentInfo customSheetPaymentInfo, String paymentCredential,
                       Bundle extraPaymentData);

        void onFailure(int errorCode, Bundle errorData);
    }
}
