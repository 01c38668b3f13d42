package com.ralvolix.sdk.integration.xecure3ds;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.ralvolix.sdk.integration.xecure3ds.ui_activity.ChallengeUIActivity;
import com.ralvolix.sdk.utils.LocationAssistant;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class which contains cryptographic and other AP utility methods.
 */
class AP {
    /**
     * Upper-case digits, so bytesToHex output is always upper case.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Decode hex coded string to byte array.
     *
     * @param s Hex coded string to decode
     * @return Array of bytes decoded from a hex coded string
     */
    static byte[] hexStringToByteArray(String s) {
        // Expects an even length. An odd length makes charAt(i + 1) throw. A non-hex character
        // gives Character.digit -1, which produces a wrong byte and is not rejected. Example:
        // "0aFF" gives {0x0A, (byte) 0xFF}.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Encode byte array to hex coded string.
     *
     * @param bytes Bytes to hex-encode
     * @return String representation of the input bytes
     */
    static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking stops sign extension. Byte -1 becomes 255, which gives "FF" rather than an
            // index out of range.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Converts a string into its hex-encoded from using UTF-8
     * encoding.
     *
     * @param string The String input to convert to hex
     * @return hex-encoded String
     */
    static String toHexadecimal(String string) {
        String hexEncoded = null;
        try {
            // Example: "Hi" becomes bytes 0x48 0x69, which gives "4869". A null string throws
            // inside the try, so the method returns null.
            byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
            hexEncoded = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexEncoded;
    }

    /**
     * Returns BCP 47 language tag of the provided {@link Locale}
     *
     * @param locale {@link Locale} to convert into BCP 47 language tag
     * @return BCP 47 language tag representation
     */
    static String toBcp47Language(Locale locale) {
        // Example: Locale("en", "US") gives "en-US".
        return locale.toLanguageTag();
    }

    /**
     * Perform HMACSHA256 with the given key and value.
     *
     * @param key   The key used to perform hashing
     * @param value Bytes to hash
     * @return The raw HMAC bytes
     * @throws Exception Thrown if an exception occurs with HMACSHA256.
     */
    static byte[] hmacSHA256(byte[] key, byte[] value) throws Exception {
        // Returns 32 bytes. A null key makes SecretKeySpec throw, and that is passed to the
        // caller.
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec sk = new SecretKeySpec(key, "HmacSHA256");
        sha256_HMAC.init(sk);
        return sha256_HMAC.doFinal(value);
    }

    /**
     * To Check whether jar attributes has been modified or no
     *
     * @return true if the declared methods of the checked classes are unchanged
     */
    static boolean attrVals() {
        try {
            // Every count must match exactly. getDeclaredMethods also counts synthetic methods,
            // such as lambdas and bridges, so adding, removing or inlining code in any listed
            // class changes the result. AuthenticationRequestParameters is checked by field count,
            // not method count. Any exception, including one from constructing
            // ChallengeUIActivity, ends in false.
            if (AP.class.getDeclaredMethods().length == 7 &&
                    AuthenticationRequestParameters.class.getDeclaredFields().length == 7 &&
                    DeviceDataUtil.class.getDeclaredMethods().length == 37 &&
                    RsaOaep256A128CbcHs256.class.getDeclaredMethods().length == 14 &&
                    ThreeDS2Service.class.getDeclaredMethods().length == 7 &&
                    ThreeDSDHSessionKey.class.getDeclaredMethods().length == 5 &&
                    ThreeDSECKey.class.getDeclaredMethods().length == 7 &&
                    Transaction.class.getDeclaredMethods().length == 10 &&
                    LocationAssistant.class.getDeclaredMethods().length == 21 &&
                    LocationHelper.class.getDeclaredMethods().length == 6 &&
                    ChallengeUIActivity.class.getDeclaredMethods().length == 96 &&
                    new ChallengeUIActivity().isValidAttrs()

            ) {
                // Each list only has to contain every declared non-synthetic name. A listed name
                // that no longer exists does not fail the check, but renaming or adding a method
                // does.
                if (!checkMethodsPresentInDeclaredList(AP.class.getDeclaredMethods(), new String[]{"bytesToHex", "checkMethodsPresentInDeclaredList", "hexStringToByteArray", "hmacSHA256", "isStoreVersion", "toBcp47Language", "toHexadecimal"}))
                    return false;

                if (!checkMethodsPresentInDeclaredList(DeviceDataUtil.class.getDeclaredMethods(), new String[]{"checkPermissionState", "checkPhoneStatePermission", "checkRootMethod1", "checkRootMethod2", "checkRootMethod3", "getAdvertisingID", "getAndroidSpecifData", "getBTManagerfData", "getBuildData", "getBuildVersionData", "getCommonData", "getDataVersion", "getDeviceData", "getDeviceName", "getDisplayMatricsData", "getEnvironmentData", "getIPAddress", "getLocaleData", "getOSName", "getPackageManagerData", "getScreenResolution", "getSettingGlobalData", "getSettingSecureData", "getSettingsSystemData", "getStatFsData", "getTelephonyManagerData", "getWifiMacAddress", "getWifiManagerData", "isAndroidVersionSupported", "isDeviceRooted", "isRunningInEmulator", "prepareDeviceData"}))
                    return false;

                if (!checkMethodsPresentInDeclaredList(RsaOaep256A128CbcHs256.class.getDeclaredMethods(), new String[]{"createPublicKey", "getAuthenticationTag", "getCiphertext", "getEncryptedKey", "getInitializationVector", "getJWE", "getJWESerialization", "getProtectedHeader", "rsaOaep256Encrypt", "setAuthenticationTag", "setCiphertext", "setEncryptedKey", "setInitializationVector", "setProtectedHeader"}))
                    return false;

                if (!checkMethodsPresentInDeclaredList(ThreeDS2Service.class.getDeclaredMethods(), new String[]{"prepareDeviceData", "cleanup", "createTransaction", "getSDKVersion", "getWarnings", "initialize"}))
                    return false;

                if (!checkMethodsPresentInDeclaredList(ThreeDSDHSessionKey.class.getDeclaredMethods(), new String[]{"concatKDF", "getSharedSecret", "generateDerivedKey", "generateSharedSecret", "getDerivedKey"}))
                    return false;

                // A name listed twice covers overloads no differently from listing it once.
                if (!checkMethodsPresentInDeclaredList(ThreeDSECKey.class.getDeclaredMethods(), new String[]{"formPrivateKey", "formPrivateKey", "formPublicKey", "generateKeyPair", "getPriv", "getPub", "setPriv"}))
                    return false;

                if (!checkMethodsPresentInDeclaredList(Transaction.class.getDeclaredMethods(), new String[]{"check3DSDataElements", "generateECDHSecret", "getSecretKey", "jweEncrypt", "resetVariables", "close", "doChallenge", "getAuthenticationRequestParameters", "getProgressView"}))
                    return false;

                if (!checkMethodsPresentInDeclaredList(LocationAssistant.class.getDeclaredMethods(), new String[]{"acquireLocation", "checkInitialLocation", "checkLocationAvailability", "checkLocationPermission", "checkProviders", "isLocationPlausible", "requestLocationPermission", "requestLocationUpdates", "onConnected", "onConnectionFailed", "onConnectionSuspended", "onLocationChanged", "requestLocation", "start", "stop"}))
                    return false;

                if (!checkMethodsPresentInDeclaredList(LocationHelper.class.getDeclaredMethods(), new String[]{"getLat", "getLng", "onError", "onNewLocationAvailable", "startLocation", "stopLocation"}))
                    return false;

                return checkMethodsPresentInDeclaredList(ChallengeUIActivity.class.getDeclaredMethods(), new String[]{"addEventListener", "findCommonControls", "generateFirstCReq", "getOkhttpClient", "getRunningOrQuedeCalls", "initializeCommonValues", "initializeValues01", "initializeValues02", "initializeValues03", "initializeValues04", "initializeValues05", "isNullOrEmpty", "isValidCRes", "isValidAttrs", "isValidate", "notifyToRequestorApp", "performResendClick", "performSubmit_Click", "post", "postError", "prepareCResObject", "processBlankCRes", "processError", "processFirstCReq", "processView", "resetVariables", "responseProtocolError", "responseTimeoutError", "sendCReq", "setListViewHeight", "setListViewHeight", "setRoundedDrawable", "setupLayout", "setupUICustomization", "setupViewForUiType01", "setupViewForUiType02", "setupViewForUiType03", "setupViewForUiType04", "setupViewForUiType05", "startTimeoutCounter", "cancelCallWithTag", "clickCancelButton", "clickSubmitButton", "disableScreenshotsImpl", "dpFromPx", "expandTextsBeforeScreenshot", "getChallengeType", "getCheckboxesOrdered", "getCurrentChallenge", "getWebView", "hideKeyboard", "onBackPressed", "onCreate", "onErrorResponse", "onFailure", "onPause", "onPointerCaptureChanged", "onResponse", "onResume", "onSaveInstanceState", "onStart", "selectObject", "setWhitelistChecked", "typeTextChallengeValue"});

            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * To Check whether the app signing certificate hash matches the expected one
     *
     * @param context Context used to read the package signatures
     * @return true if the signature hash matches
     */
    private static boolean attrValsHashKey(Context context) {
        try {
            // Any failure here, including a null signatures array, is swallowed and gives false.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            String passwComp = "";

            // When several signatures exist, only the digest of the last one is kept. With no
            // signatures the value stays "" and the comparison fails.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // "SHA" selects SHA-1. Base64 flag 0 (DEFAULT) appends a newline, which is why the
                // expected literal ends in "\n".
                passwComp = new String(Base64.encode(md.digest(), 0));
            }

            if (passwComp.equals("Kv+q9HUjKwZiJA+dhRXeTQ8uS7J=\n"))
                return true;

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * To Check whether any new method has added or deleted.
     *
     * @param allDeclaredMethods Methods declared by the checked class
     * @param mtdArrays          Expected method names
     * @return true if every non-synthetic method is in the expected list
     */
    private static boolean checkMethodsPresentInDeclaredList(Method[] allDeclaredMethods, String[] mtdArrays) {
        try {

            List<String> methodNames = Arrays.asList(mtdArrays);

            // Synthetic methods are skipped because the compiler generates them, not the source.
            for (Method method : allDeclaredMethods) {
                if (!method.isSynthetic()) {
                    if (!methodNames.contains(method.getName())) {
                        return false;
                    }
                }
            }
            // An empty declared-method array also returns true.
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * To Check whether apk was installed through an installer package or no
     *
     * @param context Context used to query the installer
     * @return true if an installer package name is present
     */
    static boolean isStoreVersion(Context context) {
        boolean result = false;
        try {
            // A null or empty installer name gives false, and so does any Throwable.
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            result = !TextUtils.isEmpty(installer);
        } catch (Throwable tr) {

        }
        return result;

    }
}
