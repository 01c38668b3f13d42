package com.ralvolix.sdk.integration;

/**
 * Receives the Samsung Pay payment credential once the user has paid on the sheet.
 */
public interface ISamsungResp {
    /**
     * resp is the payment credential as a string, passed once per paid sheet.
     */
    void setResp(String resp);
}
