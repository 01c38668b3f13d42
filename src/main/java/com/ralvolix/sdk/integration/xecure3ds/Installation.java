/*
 * Keeps a per-installation SDK app ID in private SharedPreferences and publishes it through the
 * static sdkAppID field. setSDKAppID compares the stored app version code with the installed one
 * and issues a new random UUID whenever they differ, then reads the ID back. getSession and
 * setSession are the only storage access, and both swallow their own failures.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

class Installation {

    /**
     * Holds "" until setSDKAppID succeeds, and is shared by every instance.
     */
    static String sdkAppID = "";
    static String sdkReferenceNumber = "3DS_LOA_SDK_ASLI_020100_00157";
    private final String PREF_NAME = "_xecure3d_pref_";
    private final int PRIVATE_MODE = Context.MODE_PRIVATE;

    Installation() {
    }

    synchronized void setSDKAppID(Context mContext) {
        try {
            // A new SDK app ID is generated whenever the host app's version code changes
            String currentAppVersionCode = getSession(mContext, "app_version_val");
            String newAppVersionCode = String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
            // On first run the stored value is "", so any real version code such as "12" differs
            // and a new ID is created.
            if (!currentAppVersionCode.equals(newAppVersionCode)) {
                setSession(mContext, "app_version_val", newAppVersionCode);
                setSession(mContext, "sdk_app_id_val", UUID.randomUUID().toString());
            }

            sdkAppID = getSession(mContext, "sdk_app_id_val");
            // Covers a matching version with no stored ID. apply updates the in-memory preferences
            // at once, so the read-back sees the new UUID.
            if (sdkAppID.equals("")) {
                setSession(mContext, "sdk_app_id_val", UUID.randomUUID().toString());
                sdkAppID = getSession(mContext, "sdk_app_id_val");
            }
        } catch (Exception e) {
            throw new com.ralvolix.sdk.integration.xecure3ds.spec.SDKRuntimeException(new RuntimeException("Unable to generate sdk app id"));
        }
    }

    private void setSession(Context mContext, String key, String val) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, val);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    private String getSession(Context mContext, String key) {
        String value = "";
        try {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            value = pref.getString(key, "");
        } catch (Exception ignored) {
        }
        return value;
    }

}
