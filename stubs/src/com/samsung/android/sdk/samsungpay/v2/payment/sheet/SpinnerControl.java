package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Samsung Pay SDK's SpinnerControl (not served by any registry here): a choice
 * among items on the payment sheet.
 */
public class SpinnerControl extends SheetControl {
    private final String title;
    private final SheetItemType sheetItemType;
    private final Map<String, String> items = new LinkedHashMap<>();
    private String selectedItemId;

    public SpinnerControl(String controlId, String title, SheetItemType sheetItemType) {
        super(controlId);
        this.title = title;
        this.sheetItemType = sheetItemType;
    }

    public void addItem(String itemId, String text) {
        items.put(itemId, text);
    }

    /**
     * Returns the id of the selected item, or null when none is selected.
     */
    public String getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(String selectedItemId) {
        this.selectedItemId = selectedItemId;
    }
}
