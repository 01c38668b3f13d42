/*
 * Contract for a helper that encrypts and decrypts strings, encrypts a PayData and supplies a URL.
 */
package com.ralvolix.sdk.integration;

import com.ralvolix.sdk.model.PayData;

public interface IApiHelper3DS {
    String getEncryptedData(String authKey);
    String getDecryptedData(String key);
    String getUrl();

    String getEncryptedPayData(PayData payData);
}
