/*
 * Turns the TOTAL_PRICE amount format into display text by its string form; names that match a
 * case get a label, and any other string is returned unchanged.
 */
package com.ralvolix.sdk.integration;

import com.ralvolix.sdk.enums.EnvBase;

public class OrderDetails {
    protected String getAmountFormat() {
        String result = EnvBase.AmountFormat.TOTAL_PRICE.toString();
        // Switching on a String compares with equals, so the toString value must match a case
        // exactly, including case, e.g. "FORMAT_TOTAL_PENDING" becomes "Total (Pending)".
        switch (result) {
            case "FORMAT_TOTAL_PRICE_ONLY":
                result = "_price_only_";
                break;
            case "FORMAT_TOTAL_ESTIMATED_AMOUNT":
                result = "Total (Estimated amount)";
                break;
            case "FORMAT_TOTAL_ESTIMATED_FARE":
                result = "Total (Estimated fare)";
                break;
            case "FORMAT_TOTAL_ESTIMATED_CHARGE":
                result = "Total (Estimated charge)";
                break;
            case "FORMAT_TOTAL_AMOUNT_PENDING":
                result = "Total (Amount pending)";
                break;
            case "FORMAT_TOTAL_PENDING":
                result = "Total (Pending)";
                break;
            case "FORMAT_TOTAL_AMOUNT_PENDING_TEXT_ONLY":
                result = "Amount pending";
                break;
            case "FORMAT_TOTAL_PENDING_TEXT_ONLY":
                result = "Pending";
                break;
            case "FORMAT_TOTAL_FREE_TEXT_ONLY":
                result = "Free";
                break;
        }
        return result;
    }

}
