/*
 * Wraps stored-key AES-GCM decryption so that any failure is printed and reported as a null result
 * instead of being thrown.
 */
package com.ralvolix.sdk.utils;

import android.content.Context;

public class UtilityHelper {

  protected String decryptData(String encData, Context context) {
    String res = null;
    try {
      res = RsaOaep256A128GCM.gcmDecryptAndroid(context, encData);
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return res;
  }
}
