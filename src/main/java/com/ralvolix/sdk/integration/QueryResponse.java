/*
 * Callback contract for status queries: getResponse receives TransactionStatus, onError receives
 * failure Data.
 */
package com.ralvolix.sdk.integration;

import com.ralvolix.sdk.model.Data;
import com.ralvolix.sdk.model.TransactionStatus;

public abstract class QueryResponse {
    public abstract void getResponse(TransactionStatus data);
    public abstract void onError(Data data);
}
