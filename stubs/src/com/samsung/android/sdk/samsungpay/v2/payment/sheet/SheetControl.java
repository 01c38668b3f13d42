package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

/**
 * Stand-in for the Samsung Pay SDK's SheetControl (not served by any registry here): a control on
 * the payment sheet, known by its id.
 */
public abstract class SheetControl {
    private final String controlId;
    private SheetUpdatedListener sheetUpdatedListener;

    SheetControl(String controlId) {
        this.controlId = controlId;
    }

    String getControlId() {
        return controlId;
    }

    /**
     * Told when the user changes this control.
     */
    public void setSheetUpdatedListener(SheetUpdatedListener sheetUpdatedListener) {
        // This stub only stores the listener and never calls it, unlike the SDK, which calls it
        // when the user changes the control.
        this.sheetUpdatedListener = sheetUpdatedListener;
    }
}
