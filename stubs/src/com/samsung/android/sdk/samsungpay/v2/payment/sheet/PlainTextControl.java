package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

/**
 * Stand-in for the Samsung Pay SDK's PlainTextControl (not served by any registry here): a titled
 * text on the payment sheet.
 */
public class PlainTextControl extends SheetControl {
    private String title;
    private String text;

    public PlainTextControl(String controlId) {
        super(controlId);
    }

    public void setText(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
