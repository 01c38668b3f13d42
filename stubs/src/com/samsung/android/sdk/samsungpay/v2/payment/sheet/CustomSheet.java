package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Samsung Pay SDK's CustomSheet (not served by any registry here): the payment
 * sheet's controls, in order, found by id.
 */
public class CustomSheet {
    private final List<SheetControl> controls = new ArrayList<>();

    public void addControl(SheetControl control) {
        controls.add(control);
    }

    /**
     * Returns the control with this id, or null.
     */
    public SheetControl getSheetControl(String controlId) {
        for (SheetControl control : controls) {
            if (control.getControlId().equals(controlId)) {
                return control;
            }
        }
        return null;
    }

    /**
     * Replaces the control that has the same id.
     */
    public void updateControl(SheetControl control) {
        for (int i = 0; i < controls.size(); i++) {
            if (controls.get(i).getControlId().equals(control.getControlId())) {
                controls.set(i, control);
                return;
            }
        }
    }
}
