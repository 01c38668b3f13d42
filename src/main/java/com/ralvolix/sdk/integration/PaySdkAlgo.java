/*
 * Package-private bridge to RsaOaep256A128GCM, built from a certificate: getEncKeyData forwards to
 * getEncKey and the static gcmDecryptAndroidData forwards to gcmDecryptAndroid, passing arguments
 * unchanged and letting their exceptions propagate.
 */
package com.ralvolix.sdk.integration;

import android.content.Context;

import com.ralvolix.sdk.utils.RsaOaep256A128GCM;

class PaySdkAlgo extends RsaOaep256A128GCM {

    PaySdkAlgo(String certificate) {
        super(certificate);
    }

    String getEncKeyData(String payload, boolean encKeys, Context context) throws Exception {
        return getEncKey(payload, encKeys,context);
    }

    static String gcmDecryptAndroidData(Context context,String encData) throws Exception {
        return gcmDecryptAndroid(context,encData);
    }
}
