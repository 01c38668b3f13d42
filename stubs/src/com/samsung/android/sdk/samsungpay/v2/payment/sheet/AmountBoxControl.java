package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Samsung Pay SDK's AmountBoxControl (not served by any registry here): the
 * amount lines and the total on the payment sheet.
 */
public class AmountBoxControl extends SheetControl {
    private final String currencyCode;
    private final List<Item> items = new ArrayList<>();
    private double amountTotal;
    private String amountTotalFormat;

    public AmountBoxControl(String controlId, String currencyCode) {
        super(controlId);
        this.currencyCode = currencyCode;
    }

    /**
     * Adds a line at the end.
     */
    public void addItem(String itemId, String title, double price, String extraPrice) {
        items.add(new Item(itemId, title, price, extraPrice));
    }

    /**
     * Adds a line at the position given.
     */
    public void addItem(int index, String itemId, String title, double price, String extraPrice) {
        items.add(index, new Item(itemId, title, price, extraPrice));
    }

    public boolean existItem(String itemId) {
        return findItem(itemId) != null;
    }

    /**
     * Changes the price of a line; an unknown id changes nothing.
     */
    public void updateValue(String itemId, double price) {
        Item item = findItem(itemId);
        if (item != null) {
            item.price = price;
        }
    }

    /**
     * Changes the price and the text shown beside it; an unknown id changes nothing.
     */
    public void updateValue(String itemId, double price, String extraPrice) {
        Item item = findItem(itemId);
        if (item != null) {
            item.price = price;
            item.extraPrice = extraPrice;
        }
    }

    /**
     * Sets the total and how it is worded on the sheet.
     */
    public void setAmountTotal(double amountTotal, String amountTotalFormat) {
        this.amountTotal = amountTotal;
        this.amountTotalFormat = amountTotalFormat;
    }

    private Item findItem(String itemId) {
        for (Item item : items) {
            if (item.itemId.equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    private static class Item {
        final String itemId;
        final String title;
        double price;
        String extraPrice;

        Item(String itemId, String title, double price, String extraPrice) {
            this.itemId = itemId;
            this.title = title;
            this.price = price;
            this.extraPrice = extraPrice;
        }
    }
}
