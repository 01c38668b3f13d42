/*
 * Encrypts a JSON payload as a compact JWE-style string or as a bare AES-GCM ciphertext, and
 * decrypts the bare form. getEncKey parses the Base64 RSA key and the payload, then hands both to
 * encodeJWE, which wraps a 128-bit AES key with RSA-OAEP-256 and encrypts with AES-GCM. The AES
 * key and IV are shared across calls through the private preferences file "prefdata" under "aesK"
 * and "ivK". A call with encKeys true generates and stores the pair. Calls with encKeys false, and
 * gcmDecryptAndroid, read that pair back, so a true call must come first in the app's storage.
 */
package com.ralvolix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RsaOaep256A128GCM {

  /**
   * Key length in bits, matching the "A128GCM" enc value; the generator yields 16-byte keys.
   */
  static final int AES_KEY_SIZE = 128;
  static final String rsa256Header = "RSA-OAEP-256";
  /**
   * Used only to wrap the AES key: OAEP with SHA-256 and MGF1, matching the "RSA-OAEP-256" alg
   * header value.
   */
  static final String rsa256Cipher = "RSA/ECB/OAEPwithSHA-256andMGF1Padding";
  /**
   * Base64 text (standard alphabet) of a DER X.509 SubjectPublicKeyInfo RSA key; it is parsed
   * again on every getEncKey call.
   */
  private final String key;
  static Gson gson = new Gson();

  /**
   * Passed explicitly to each getInstance call in this class instead of being registered.
   * gcmDecryptAndroid omits it, so its cipher comes from the platform's default provider.
   */
  static BouncyCastleProvider bc = new BouncyCastleProvider();

  public RsaOaep256A128GCM(String key) {
    this.key = key;
  }

  /**
   * Returns only slot 1 of encodeJWE's result, which is null when encryption failed there. Gson
   * reads untyped JSON numbers as Double, so a payload value 5 is re-serialized as 5.0.
   */
  protected String getEncKey(String payload, boolean encKeys, Context context) throws Exception {
    PublicKey rsaPublicKey = readRSAPublicKey(this.key);
    Map<String, Object> dataMap = gson.fromJson(payload, Map.class);

    Object[] res = encodeJWE(rsaPublicKey, dataMap, encKeys, context);

    return (String) res[1];
  }

  private static PublicKey readRSAPublicKey(String key) throws Exception {
    KeyFactory keyFac = KeyFactory.getInstance("RSA", bc);

    byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
    X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
    return keyFac.generatePublic(x509KeySpec);
  }

  /**
   * Returns {SecretKey, String}. Any failure inside is printed and swallowed, which leaves the
   * slots not yet filled null. With encKeys true, the caller's map gains the entries appId and
   * time.
   */
  Object[] encodeJWE(PublicKey publicKey, Map data, boolean encKeys, Context context) {
    Object[] objectJWE = new Object[2];

    //Generating JWE header's
    Map<String,Object> jwtHeader = new HashMap<String,Object>();
    jwtHeader.put("alg", rsa256Header);
    // A fresh random kid on every call, so the header text, and with it the AAD, differs each
    // time.
    jwtHeader.put("kid", UUID.randomUUID().toString());
    jwtHeader.put("enc", "A128GCM");

    String jwtHeaderJson = gson.toJson(jwtHeader);

    try {
      SecureRandom secureRandom = new SecureRandom();

      //Generated AES Keys
      KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
      keyGenerator.init(AES_KEY_SIZE, secureRandom);
      SecretKey aeskey = keyGenerator.generateKey();

      byte[] iv;
      Cipher c = Cipher.getInstance("AES/GCM/NoPadding", bc);

      // When true, a new IV is generated and the new key and IV are persisted. When false, the
      // pair saved by an earlier true call is reused.
      if(encKeys){
        iv = new byte[16];
        secureRandom.nextBytes(iv);
        
        // Store the secret key
        String keyEncoded = Base64.encodeToString(aeskey.getEncoded(), Base64.URL_SAFE);
        keyEncoded = keyEncoded.replaceAll("\n",""); // Remove new lines
        String ivEncoded = Base64.encodeToString(iv, Base64.URL_SAFE);
        ivEncoded = ivEncoded.replaceAll("\n",""); // Remove new lines
        SharedPreferences.Editor editor = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE).edit();
        editor.putString("aesK", keyEncoded);
        editor.putString("ivK", ivEncoded);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so later reads in this process see the new pair.
        editor.apply();
      } else {
        SharedPreferences preferences = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        // If no true call has stored values, these are null, decoding throws, and the method
        // returns with both slots null.
        String keyEncoded = preferences.getString("aesK", null);
        String ivEncoded = preferences.getString("ivK", null);
        byte[] keyBytes = Base64.decode(keyEncoded,Base64.URL_SAFE);
        iv = Base64.decode(ivEncoded,Base64.URL_SAFE);
        // Replaces the key generated above, so in this branch the generated key goes unused.
        aeskey = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
      }
      // A 128-bit tag, so doFinal appends 16 tag bytes to the ciphertext.
      c.init(Cipher.ENCRYPT_MODE, aeskey, new GCMParameterSpec(128, iv));

      // 16 IV bytes give 24 Base64 characters, and 22 once the two '=' padding characters are
      // removed.
      String IV = Base64.encodeToString(iv, Base64.URL_SAFE);
      IV = IV.replaceAll("\n",""); // Remove new lines
      IV = IV.replaceAll("=",""); // Remove padding

      //Encrypt the AES content key with the RSA public key
      byte[] encodedCEK = rsaOaep256Encrypt(publicKey, aeskey.getEncoded());
      objectJWE[0] = aeskey;

      if(encKeys){
        // Generate JWT Header
        byte[] jwtHeaderBytes = jwtHeaderJson.getBytes(StandardCharsets.UTF_8);
        // This segment uses the standard alphabet while the others use URL_SAFE. Its exact
        // characters are the AAD, so a receiver must authenticate against the segment exactly as
        // sent.
        String jweHeaders = Base64.encodeToString(jwtHeaderBytes, Base64.DEFAULT);
        jweHeaders = jweHeaders.replaceAll("\n",""); // Remove new lines
        jweHeaders = jweHeaders.replaceAll("=",""); // Remove padding

        // The AAD has to be supplied before doFinal; it is bound into the tag but not encrypted.
        c.updateAAD(jweHeaders.getBytes());

        // Generate JWT Data
        String cipherTextKey = Base64.encodeToString(encodedCEK, Base64.URL_SAFE);
        cipherTextKey = cipherTextKey.replaceAll("\n",""); // Remove new lines
        cipherTextKey = cipherTextKey.replaceAll("=",""); // Remove padding

        String timeNowInMilliseconds = String.valueOf(System.currentTimeMillis());
        // Added before serialization, so the package name and the current epoch milliseconds
        // travel inside the encrypted JSON.
        data.put("appId", context.getPackageName());
        data.put("time", timeNowInMilliseconds);
        String data_json = gson.toJson(data);
        byte[] jwtData = data_json.getBytes(StandardCharsets.UTF_8);

        // GCM output is the ciphertext followed by the tag. For example, 40 bytes of JSON give 56
        // bytes, split into bytes 0-39 and 40-55.
        byte[] cipherText = c.doFinal(jwtData);
        byte[] authTag = Arrays.copyOfRange(cipherText, cipherText.length - 16, cipherText.length);
        byte[] cipherTextJwtData = Arrays.copyOfRange(cipherText, 0, cipherText.length - 16);

        String cipherTextJwtDataStr = Base64.encodeToString(cipherTextJwtData, Base64.URL_SAFE);
        cipherTextJwtDataStr = cipherTextJwtDataStr.replaceAll("\n",""); // Remove new lines
        cipherTextJwtDataStr = cipherTextJwtDataStr.replaceAll("=",""); // Remove padding

        String encryptedAuthTagStr = Base64.encodeToString(authTag, Base64.URL_SAFE);
        encryptedAuthTagStr = encryptedAuthTagStr.replaceAll("\n",""); // Remove new lines
        encryptedAuthTagStr = encryptedAuthTagStr.replaceAll("=",""); // Remove padding

        // Compact form header.encryptedKey.iv.ciphertext.tag, with every segment except the header
        // in unpadded base64url.
        objectJWE[1] =  jweHeaders + "." + cipherTextKey + "." +
          IV + "." +
          cipherTextJwtDataStr + "." +
          encryptedAuthTagStr;
      } else {
        // No AAD, no added fields, and the tag stays attached. This is the layout
        // gcmDecryptAndroid decrypts with the stored pair.
        String data_json = gson.toJson(data);
        byte[] jwtData = data_json.getBytes(StandardCharsets.UTF_8);

        byte[] encryptedJwtData = c.doFinal(jwtData);

        String encryptedData = Base64.encodeToString(encryptedJwtData, Base64.URL_SAFE);
        encryptedData = encryptedData.replaceAll("\n",""); // Remove new lines
        encryptedData = encryptedData.replaceAll("=","");// Remove padding
        objectJWE[1] = encryptedData;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return objectJWE;
  }

  /**
   * Output length equals the RSA modulus size in bytes, for example 256 for a 2048-bit key.
   */
  private static byte[] rsaOaep256Encrypt(PublicKey key, byte[] data) throws Exception{
    //Encrypt the 128 bits content encryption key with the public key
    Cipher rsaCipher = Cipher.getInstance(rsa256Cipher, bc);
    rsaCipher.init(Cipher.ENCRYPT_MODE, key);
    return rsaCipher.doFinal(data);
  }

  /**
   * Reverses the encKeys false output using the stored key and IV. doFinal checks the tag and
   * throws on a mismatch, and the method also throws when no pair was stored. Bytes are turned
   * into text with the platform default charset, which is UTF-8 on Android.
   */
  protected static String gcmDecryptAndroid(Context context, String encData) throws Exception {
    byte[] encData64 = Base64.decode(encData,Base64.URL_SAFE);

    SharedPreferences preferences = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
    String keyEncoded = preferences.getString("aesK", null);
    String ivEncoded = preferences.getString("ivK", null);
    byte[] keyBytes = Base64.decode(keyEncoded,Base64.URL_SAFE);
    byte[] iv = Base64.decode(ivEncoded,Base64.URL_SAFE);
    SecretKeySpec aeSpec = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");

    final Cipher cDecrypt = Cipher.getInstance("AES/GCM/NoPadding");
    cDecrypt.init(Cipher.DECRYPT_MODE, aeSpec, new GCMParameterSpec(128, iv));
    return new String(cDecrypt.doFinal(encData64));
  }
}
