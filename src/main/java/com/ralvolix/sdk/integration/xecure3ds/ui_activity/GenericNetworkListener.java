package com.ralvolix.sdk.integration.xecure3ds.ui_activity;

/**
 * Receives the outcome of one network call: exactly one of these is called per request.
 */
public interface GenericNetworkListener {

    /**
     * @param response The reply body parsed into the requested class; may be null.
     */
    void onResponse(Object response);

    /**
     * @param message The message of the failure that kept the request from completing.
     */
    void onFailure(String message);

    /**
     * @param message The HTTP reason phrase or parse error of an unusable reply.
     */
    void onErrorResponse(String message);
}
