package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * A finished challenge; the transaction status is the ACS's final word, e.g. "Y" or "N".
 */
public interface CompletionEvent {
    /**
     * A plain string, so a status other than "Y" or "N" passes through as sent.
     */
    String getTransactionStatus();
}
