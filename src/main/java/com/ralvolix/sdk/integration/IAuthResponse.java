/*
 * Callback for an auth request's outcome, carrying an error flag and message, with a separate
 * method for the query path.
 */
package com.ralvolix.sdk.integration;

public interface IAuthResponse {
    void setAuthResponse(boolean isError, String errMsg);
    void setAuthResponseForQuery(boolean isError, String errMsg);
}
