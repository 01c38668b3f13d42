/*
 * Callback with one method that receives a String result.
 */
package com.ralvolix.sdk.interfaces;

public interface AuthInterface {
    void callback(String result);
}
