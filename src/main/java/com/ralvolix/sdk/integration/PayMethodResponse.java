/*
 * Callback base for a pay-method query: subclasses receive the PayMethodResult on success or a
 * Data object on error.
 */
package com.ralvolix.sdk.integration;

import com.ralvolix.sdk.model.Data;
import com.ralvolix.sdk.model.PayMethodResult;

public abstract class PayMethodResponse {
    public abstract void getResponse(PayMethodResult payMethodResult);
    public abstract void onError(Data data);
}
