package com.ralvolix.sdk.integration;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.ralvolix.sdk.model.Device;
import com.ralvolix.sdk.model.DeviceModel;
import com.ralvolix.sdk.utils.LocationHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Collects device fields and serialises them to JSON with Gson.
 */
public class GenerateDeviceData {
    Device deviceData;
    Context context;
    private LocationHelper location;

    public GenerateDeviceData(Context context) throws IOException {
        this.context = context;
    }

    /**
     * Generates a JSON string from the device data object.
     * This method calls 'getDeviceDataObj()' to retrieve the device data object and then converts it to a JSON string
     * using the 'Gson' library.
     *
     * @return A JSON string representation of the device data object.
     */
    public String getDeviceJson() {
        Gson gson = new Gson();
        return gson.toJson(getDeviceDataObj());
    }


    /**
     * Retrieves the DeviceModel object representing the current device.
     * This method creates a new DeviceModel object and sets its 'device' property to the device data object
     * obtained from the 'getDeviceData()' method.
     *
     * @return A DeviceModel object representing the current device.
     */
    private DeviceModel getDeviceDataObj() {
        DeviceModel deviceObj = new DeviceModel();
        deviceObj.setDevice(getDeviceData());
        return deviceObj;
    }

    /**
     * Retrieves a Device object representing the current device.
     * This method creates a new Device object and sets its various properties by calling corresponding methods to
     * retrieve device-specific data.
     * The Device object contains information about the device id, model, operating system, version, screen resolution,
     * language, time zone, stored latitude, app package name, and SDK version.
     * The method then returns the populated Device object.
     *
     * @return A Device object representing the current device.
     */
    Device getDeviceData() {
        // A new Device replaces the stored one on every call.
        deviceData = new Device();
        deviceData.setId(getDeviceId());
        deviceData.setModel(getDeviceModel());
        deviceData.setOs(getOSName());
        deviceData.setVer(getVersion());
        deviceData.setLang(getLang());
        deviceData.setTz(getTimeZone());
        deviceData.setLoc(getDeviceLocation());
        deviceData.setRes(getScreenResol());
        deviceData.setApp(getAppPkgName());
        deviceData.setSdk(getsdkVersion());
        return deviceData;
    }

    String getDeviceId() {
        // Can be null when the platform provides no value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads the host app's versionName and gives "unknown" when the package is not found.
     */
    String getsdkVersion() {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unknown";
        }
        return pInfo.versionName;
    }

    String getScreenResol() {
        String screenRes = getScreenResolution(context);
        // An empty resolution is replaced with "2", the same value used when reading the display
        // fails.
        return screenRes.equals("") ? "2" : screenRes;
    }

    String getAppPkgName() {
        return context.getPackageName();
    }

    private String getScreenResolution(Context c) {
        int width = 0, height = 0;
        try {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
            // Format is width x height in pixels, e.g. "1080x2340".
            return width + "x" + height;
        } catch (Exception e) {
            return "2";
        }
    }

    /**
     * Returns the latitude stored in preferences, not a fresh reading. Location errors are only
     * logged, and "0" comes back when nothing is stored.
     */
    String getDeviceLocation() {
        try {
            location = new LocationHelper(context);
            location.startLocation();
            location.stopLocation();
        } catch (Exception e) {

            Log.d("LocationHelperError","Msg: " +e.getMessage() );
        }

        SharedPreferences prefdata = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        return prefdata.getString("latitude", "0");

    }

    String getDeviceModel() {
        return Build.MODEL;
    }

    private String getLang() {
        // Locale string, e.g. "en_US".
        return Locale.getDefault().toString();
    }

    private String getTimeZone() {
        // Display name in the default locale, not the zone id.
        return TimeZone.getDefault().getDisplayName();
    }

    /**
     * Returns the name of the first VERSION_CODES field whose value equals SDK_INT, or "2" when
     * none matches.
     */
    private String getOSName() {
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String varName = field.getName();
            // Stays -1 when a field cannot be read, so that field never matches.
            int varValue = -1;
            try {
                varValue = field.getInt(new Object());
            } catch (Exception ignored) {
            }
            if (varValue == Build.VERSION.SDK_INT) {
                return varName;
            }
        }
        return "2";
    }

    private String getVersion() {
        // "0" is kept when the package info cannot be read.
        String versionName = "0";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return versionName;
    }

    private boolean checkPhoneStatePermission(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }
}
