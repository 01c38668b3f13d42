/*
 * Gathers hardware, telephony, network, settings, build and locale attributes of the Android
 * device into the static deviceData object, under DV (data version), DD (collected values), DPNA
 * (markers for values that could not be read) and SW (the caller's array). prepareDeviceData
 * drives a run: it starts location tracking, fetches the advertising ID into a field, lets
 * getDeviceData pass a two-slot JSONArray through getAndroidSpecifData and then getCommonData, and
 * finally stops location. In each collector, slot 0 receives values and slot 1 receives "RE02" or
 * "RE03" markers. Every collector catches its own exceptions, so a failing lookup drops only the
 * remaining keys of that collector. Separate entry points report emulator and root heuristics and
 * the first local IP address, and an AsyncTask fetches a public IP address over HTTP into the
 * ipAddress field.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instance state is filled in a fixed order: prepareDeviceData sets location and advertisingID
 * before getCommonData reads them, so calling the collectors in another order would leave C007 and
 * C011/C012 without their inputs.
 */
class DeviceDataUtil {

    /**
     * Used by every collector and by the background public-IP task; the Wi-Fi manager is taken
     * from its application context, while the other services come from it directly.
     */
    private Context context;

    /**
     * Static, so every instance writes into the same object; each run of getDeviceData replaces
     * the DV, DD, DPNA and SW entries, and values from an earlier run stay visible until then.
     */
    static JSONObject deviceData = new JSONObject();

    // Location util
    private LocationHelper location;

    /**
     * Sentinel returned by getOSName when no VERSION_CODES constant matches the running SDK level;
     * getCommonData compares against this exact text to move C003 into the not-available map.
     */
    private final String PLATFORM_DOES_NOT_SUPPORT_OR_DEPRECATED = "Platform does not support or deprecated.";

    // android device && developer ID
    private String advertisingID = "";
    /**
     * Written by the getPublicIPAddress task from its background threads; getCommonData reports
     * the local address from getLocalIPAddress, not this field.
     */
    private String ipAddress = "";

    /**
     * Only stores the context; no system service is resolved until prepareDeviceData or another
     * method runs.
     */
    DeviceDataUtil(Context context) {
        this.context = context;
    }

    /**
     * Perform Device Data Collection.
     *
     * @param deviceData SW info added to the collected data
     */
    void prepareDeviceData(JSONArray deviceData) {
        // start basic location API
        location = new LocationHelper(this.context);
        // Tracking starts before any collection so the helper has the whole run to obtain a fix;
        // getCommonData reads the coordinates near the end, and a latitude still at 0 there is
        // reported as unavailable.
        location.startLocation();

        // Must run before getDeviceData, because getCommonData reads the advertisingID field to
        // decide whether C007 holds a value or an "RE03" marker.
        getAdvertisingID();

        // get basic device data
        getDeviceData(deviceData);

        // stop using location API
        location.stopLocation();
    }

    /**
     * Runs the Android-specific collectors and then the common ones on one two-slot array, and
     * then copies slot 0 to DD and slot 1 to DPNA. Keys from both phases land in the same two
     * objects, so a key written twice keeps the later value.
     */
    private void getDeviceData(JSONArray deviceData) {

        // Slot 0 collects readable values and slot 1 collects a marker per key that could not be
        // read; every collector relies on this layout through getJSONObject(0) and
        // getJSONObject(1).
        JSONArray result = new JSONArray();
        JSONObject jsonDD = new JSONObject();
        JSONObject jsonDDNA = new JSONObject();

        result.put(jsonDD).put(jsonDDNA);

        // Each collector mutates the objects it fetches from the array and returns the array it
        // received, so the reassignments keep passing one shared structure along.
        result = getAndroidSpecifData(result);
        result = getCommonData(result);

        try {
            // The class name is needed because the parameter deviceData shadows the static field;
            // an unqualified name would refer to the caller's JSONArray.
            DeviceDataUtil.deviceData.put("DV", getDataVersion()); // Device Data Version
            // result.get(0) and get(1) are the objects the collectors filled, so DD and DPNA hold
            // the final maps; if a put throws, the earlier entries of this block remain written
            // and the later ones keep their old values.
            DeviceDataUtil.deviceData.put("DD", result.get(0)); // Device Data
            DeviceDataUtil.deviceData.put("DPNA", result.get(1)); // Device Data Not Available
            DeviceDataUtil.deviceData.put("SW", deviceData); // SW Info
        } catch (Exception ignore) {
            ignore.getMessage();
        }
    }

    // get the advertising ID
    private void getAdvertisingID() {
        // Blocks while the advertising-ID service is queried; on any exception advertisingID keeps
        // its previous value, which is "" on a fresh instance, and C007 is then reported as
        // "RE03".
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingID = adInfo.getId();// advertising_ID
        } catch (Exception ignore) {
            ignore.getMessage();
        }
    }

    /**
     * Runs thirteen collectors in a fixed order, each taking and returning the shared array. Each
     * has its own catch, so this outer handler only sees what escapes them, and in that case the
     * collectors after the failing one are skipped.
     */
    private JSONArray getAndroidSpecifData(JSONArray result) {
        try {
            result = getTelephonyManagerData(result);
            result = getWifiManagerData(result);
            result = getBTManagerfData(result);
            result = getBuildData(result);
            result = getBuildVersionData(result);
            result = getSettingSecureData(result);
            result = getSettingGlobalData(result);
            result = getSettingsSystemData(result);
            result = getPackageManagerData(result);
            result = getEnvironmentData(result);
            result = getLocaleData(result);
            result = getDisplayMatricsData(result);
            result = getStatFsData(result);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    /**
     * Adds the C-prefixed keys; C007 depends on getAdvertisingID having run and C011/C012 on
     * location having been started, which prepareDeviceData guarantees.
     */
    private JSONArray getCommonData(JSONArray result) {

        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            jsonDD.put("C001", "Android");
            jsonDD.put("C002", Build.MANUFACTURER + " " + Build.MODEL);

            // getOSName yields a VERSION_CODES constant name, such as "Q" on SDK level 29, or the
            // sentinel text when none matches; only a real name is stored, otherwise C003 is
            // marked "RE02".
            String os = getOSName();
            if (!os.equals("") && !os.equals(PLATFORM_DOES_NOT_SUPPORT_OR_DEPRECATED)) {
                jsonDD.put("C003", os);
            } else {
                jsonDDNA.put("C003", "RE02");
            }

            jsonDD.put("C004", Build.VERSION.RELEASE);
            jsonDD.put("C005", AP.toBcp47Language(Locale.getDefault()));
            // getDisplayName() gives the long standard-time name of the default zone in the
            // default locale, not its ID, so the text changes with the device language.
            jsonDD.put("C006", TimeZone.getDefault().getDisplayName());

            // An advertisingID still "" means getAdvertisingID failed or has not run, so the
            // marker goes to the not-available map instead of an empty value.
            if (advertisingID.equals("")) {
                jsonDDNA.put("C007", "RE03");
            } else {
                jsonDD.put("C007", advertisingID);
            }
            // getScreenResolution returns "" only when a lookup throws, and that case is mapped to
            // "RE03" here.
            String resolution = getScreenResolution(context);
            if (resolution.equals("")) {
                jsonDDNA.put("C008", "RE03");
            } else {
                jsonDD.put("C008", resolution);
            }
            // Bluetooth Device Name
            String deviceName = getDeviceName();
            // Unlike the telephony keys, a missing Bluetooth name is stored as an empty string,
            // not as "null" or a marker; getDeviceName returns "" when there is no adapter or the
            // call throws.
            jsonDD.put("C009", deviceName == null ? "" : deviceName);

            // true requests the first IPv4 address found on any non-loopback interface; the result
            // is "" when there is none or enumeration fails.
            String ip = getLocalIPAddress(true);
            ip = ip == null ? "" : ip;

            if (ip.equals("")) {
                jsonDDNA.put("C010", "RE03");
            } else {
                jsonDD.put("C010", ip);
            }

            // A latitude of exactly 0 counts as no fix, so both coordinates go to the
            // not-available map together; the longitude is not checked on its own.
            if (location.getLat() == 0) {
                jsonDDNA.put("C011", "RE03");
                jsonDDNA.put("C012", "RE03");
            } else {
                jsonDD.put("C011", location.getLat());
                jsonDD.put("C012", location.getLng());
            }

            // Re-stores the same two objects at their slots, keeping the two-slot layout that
            // getDeviceData reads.
            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    // Telephony Manager Data
    private JSONArray getTelephonyManagerData(JSONArray result) {

        // Without READ_PHONE_STATE no telephony call is attempted and all 27 keys A001 to A027
        // receive "RE03"; with the permission but no TelephonyManager, none of these keys is
        // written to either map.
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            if (!checkPhoneStatePermission(context)) {
                jsonDDNA.put("A001", "RE03");
                jsonDDNA.put("A002", "RE03");
                jsonDDNA.put("A003", "RE03");
                jsonDDNA.put("A004", "RE03");
                jsonDDNA.put("A005", "RE03");
                jsonDDNA.put("A006", "RE03");
                jsonDDNA.put("A007", "RE03");
                jsonDDNA.put("A008", "RE03");
                jsonDDNA.put("A009", "RE03");
                jsonDDNA.put("A010", "RE03");
                jsonDDNA.put("A011", "RE03");
                jsonDDNA.put("A012", "RE03");
                jsonDDNA.put("A013", "RE03");
                jsonDDNA.put("A014", "RE03");
                jsonDDNA.put("A015", "RE03");
                jsonDDNA.put("A016", "RE03");
                jsonDDNA.put("A017", "RE03");
                jsonDDNA.put("A018", "RE03");
                jsonDDNA.put("A019", "RE03");
                jsonDDNA.put("A020", "RE03");
                jsonDDNA.put("A021", "RE03");
                jsonDDNA.put("A022", "RE03");
                jsonDDNA.put("A023", "RE03");
                jsonDDNA.put("A024", "RE03");
                jsonDDNA.put("A025", "RE03");
                jsonDDNA.put("A026", "RE03");
                jsonDDNA.put("A027", "RE03");
            } else {
                final TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (mTelephonyManager != null) {
                    //need  READ_PHONE_STATE permission
                    String deviceID = "";
                    // From API 26 the identifier depends on the phone type. For any type other
                    // than GSM or CDMA it stays "" and is sent as "null". From API 29 only
                    // privileged apps may read it, the IMSI (A002) or the SIM serial (A017), so
                    // those are sent as "null" too; from API 30 the phone number (A005) needs
                    // READ_PHONE_NUMBERS.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On SDK 29 and above the identifier is not read at all, so A001 becomes
                        // "null" through deviceDataNullOrEmpty.
                        deviceID = "";
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // getPhoneType is queried again in the else-if; a phone type that is
                        // neither GSM nor CDMA leaves deviceID as "".
                        if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                            deviceID = mTelephonyManager.getImei();//International Mobile Equipment Identity
                        } else if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                            deviceID = mTelephonyManager.getMeid();//Mobile Equipment Identifier
                        }
                    } else {
                        deviceID = mTelephonyManager.getDeviceId(); // deprecated
                    }
                    // deviceDataNullOrEmpty maps both null and "" to the literal "null", so A001
                    // and the other string keys in this branch are never stored empty.
                    jsonDD.put("A001", deviceDataNullOrEmpty(deviceID));
                    // On SDK 29 and above the conditional passes null without calling
                    // getSubscriberId, and "null" is stored.
                    jsonDD.put("A002", deviceDataNullOrEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? null : mTelephonyManager.getSubscriberId()));
                    jsonDD.put("A003", deviceDataNullOrEmpty(mTelephonyManager.getDeviceSoftwareVersion())); //need  READ_PHONE_STATE permission.

                    jsonDD.put("A004", deviceDataNullOrEmpty(mTelephonyManager.getGroupIdLevel1()));//makes it easier to associate multiple subscriptions to a single entity.
                    // The permission test is evaluated before the getter, so getLine1Number is
                    // never called on SDK 30 and above when READ_PHONE_NUMBERS is missing; null is
                    // passed and "null" stored.
                    jsonDD.put("A005", deviceDataNullOrEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !checkPermissionState(context, Manifest.permission.READ_PHONE_NUMBERS) ? null : mTelephonyManager.getLine1Number())); //The phone number string for line 1, for example, the MSISDN for a GSM phone.
                    jsonDD.put("A006", deviceDataNullOrEmpty(mTelephonyManager.getMmsUAProfUrl())); //returns the user-agent profile URL string.

                    jsonDD.put("A007", deviceDataNullOrEmpty(mTelephonyManager.getMmsUserAgent())); //the user-agent string.
                    jsonDD.put("A008", deviceDataNullOrEmpty(mTelephonyManager.getNetworkCountryIso())); //ISO country code of the current registered operator.
                    jsonDD.put("A009", deviceDataNullOrEmpty(mTelephonyManager.getNetworkOperator())); //Returns the MCC+MNC (mobile country code + mobile network code) of the current registered operator.
                    jsonDD.put("A010", deviceDataNullOrEmpty(mTelephonyManager.getNetworkOperatorName())); //the alphabetic name of current registered operator.
                    // Numeric and boolean results are stored as they come, without the "null"
                    // mapping, because primitive returns cannot be null.
                    jsonDD.put("A011", mTelephonyManager.getNetworkType()); // return NETWORK_TYPE_XXXX.
                    jsonDD.put("A012", mTelephonyManager.getPhoneCount()); //	Returns the number of phones available. Returns 0 if none or unknown.
                    jsonDD.put("A013", mTelephonyManager.getPhoneType()); // Phone Type value: PHONE_TYPE_GSM, PHONE_TYPE_CDMA, PHONE_TYPE_SIP, PHONE_TYPE_NONE.
                    jsonDD.put("A014", deviceDataNullOrEmpty(mTelephonyManager.getSimCountryIso()));//the ISO country code equivalent of the SIM provider's country code.
                    jsonDD.put("A015", deviceDataNullOrEmpty(mTelephonyManager.getSimOperator()));//the MCC+MNC (mobile country code + mobile network code) of the provider of the SIM. 5 or 6 decimal digits.
                    jsonDD.put("A016", deviceDataNullOrEmpty(mTelephonyManager.getSimOperatorName()));//the Service Provider Name (SPN).
                    jsonDD.put("A017", deviceDataNullOrEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? null : mTelephonyManager.getSimSerialNumber()));//	Serial number of the SIM, if applicable.
                    jsonDD.put("A018", mTelephonyManager.getSimState()); //SIM state: Returns a constant indicating the state of the device SIM card in a slot; SIM_STATE_UNKNOWN, SIM_STATE_ABSENT,
                    // SIM_STATE_PUK_REQUIRED, SIM_STATE_PIN_REQUIRED, SIM_STATE_NETWORK_LOCKED, SIM_STATE_READY, SIM_STATE_NOT_READY, SIM_STATE_PERM_DISABLED, SIM_STATE_CARD_IO_ERROR, or SIM_STATE_CARD_RESTRICTED.
                    jsonDD.put("A019", deviceDataNullOrEmpty(mTelephonyManager.getVoiceMailAlphaTag()));//alphabetic identifier associated with the voice mail number.
                    jsonDD.put("A020", deviceDataNullOrEmpty(mTelephonyManager.getVoiceMailNumber()));//	the voice mail number.
                    jsonDD.put("A021", mTelephonyManager.hasIccCard()); //boolean indicating whether the device contains an ICC card.
                    jsonDD.put("A022", mTelephonyManager.isHearingAidCompatibilitySupported());//boolean indicating whether hearing aid compatibility is supported.
                    jsonDD.put("A023", mTelephonyManager.isNetworkRoaming());//	true if the device is considered roaming on the current network.
                    jsonDD.put("A024", mTelephonyManager.isSmsCapable());//true if this is a phone and SMS service is supported; false otherwise.
                    jsonDD.put("A025", mTelephonyManager.isTtyModeSupported());//true if the device supports TTY mode, and false otherwise.
                    jsonDD.put("A026", mTelephonyManager.isVoiceCapable());//true if the device supports placing voice calls; false otherwise.
                    jsonDD.put("A027", mTelephonyManager.isWorldPhone());//	False if and only if the device is specifically designed for operation on a particular network in one country.

                }
            }

            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    // Wi-Fi Manager Data
    private JSONArray getWifiManagerData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);
            // Without ACCESS_WIFI_STATE all eleven keys A028 to A038 receive "RE03" and the Wi-Fi
            // service is not touched.
            if (!checkPermissionState(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                jsonDDNA.put("A028", "RE03");
                jsonDDNA.put("A029", "RE03");
                jsonDDNA.put("A030", "RE03");
                jsonDDNA.put("A031", "RE03");
                jsonDDNA.put("A032", "RE03");
                jsonDDNA.put("A033", "RE03");
                jsonDDNA.put("A034", "RE03");
                jsonDDNA.put("A035", "RE03");
                jsonDDNA.put("A036", "RE03");
                jsonDDNA.put("A037", "RE03");
                jsonDDNA.put("A038", "RE03");
            } else {
                // A null WifiManager throws on getConnectionInfo; that exception is swallowed by
                // the empty handler below, leaving these keys unwritten.
                final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // A null WifiInfo leaves A028 to A038 absent from both maps.
                if (wifiInfo != null) {
                    // The MAC comes from getWifiMacAddress's scan of network interfaces rather
                    // than from wifiInfo; an empty result is stored as "null".
                    jsonDD.put("A028", deviceDataNullOrEmpty(getWifiMacAddress()));
                    jsonDD.put("A029", deviceDataNullOrEmpty(wifiInfo.getBSSID())); //Basic Service Set Identifier, the MAC address of the access point
                    // getSSID returns the name wrapped in double quotes when it decodes as UTF-8,
                    // so the stored value can include those quotes.
                    jsonDD.put("A030", deviceDataNullOrEmpty(wifiInfo.getSSID())); //Service Set Identifier, the name of the network.
                    jsonDD.put("A031", wifiInfo.getNetworkId()); //-1 means the network is not known to the supplicant.
                    jsonDD.put("A032", wifiManager.is5GHzBandSupported());
                    jsonDD.put("A033", wifiManager.isDeviceToApRttSupported());
                    jsonDD.put("A034", wifiManager.isEnhancedPowerReportingSupported());
                    jsonDD.put("A035", wifiManager.isP2pSupported());
                    jsonDD.put("A036", wifiManager.isPreferredNetworkOffloadSupported());
                    jsonDD.put("A038", wifiManager.isTdlsSupported());//whether Tunnel Directed Link Setup is supported.
                    jsonDD.put("A037", wifiManager.isScanAlwaysAvailable());//	scanning for networks is always enabled, or false if scanning is only allowed using setWifiEnabled.
                }
            }
            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
        }
        return result;
    }

    // Bluetooth Device Data
    private JSONArray getBTManagerfData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);
            // Gated on the BLUETOOTH permission; without it A039 to A041 are marked "RE03", and
            // with it but no default adapter none of the three is written.
            if (!checkPermissionState(context, Manifest.permission.BLUETOOTH)) {
                jsonDDNA.put("A039", "RE03");
                jsonDDNA.put("A040", "RE03");
                jsonDDNA.put("A041", "RE03");
            } else {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null) {
                    jsonDD.put("A039", deviceDataNullOrEmpty(mBluetoothAdapter.getAddress()));
                    Set<BluetoothDevice> btDevices = mBluetoothAdapter.getBondedDevices();
                    if (btDevices != null) {
                        // The bonded set's toString gives a bracketed, comma-separated list such
                        // as "[x, y]"; an empty set yields "[]", which is kept because it is not
                        // an empty string.
                        jsonDD.put("A040", deviceDataNullOrEmpty(btDevices.toString()));
                    } else {
                        // A null set is stored as the same "null" text that deviceDataNullOrEmpty
                        // produces, so both cases look alike in DD.
                        jsonDD.put("A040", "null");
                    }
                    jsonDD.put("A041", mBluetoothAdapter.isEnabled());
                }
            }
            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    // Build
    private JSONArray getBuildData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            // The Build constants are static strings read without any permission; the platform
            // uses "unknown" for values it lacks, and that text is stored as is.
            jsonDD.put("A042", Build.BOARD);
            jsonDD.put("A043", Build.BOOTLOADER);
            jsonDD.put("A044", Build.BRAND);
            jsonDD.put("A045", Build.DEVICE);
            jsonDD.put("A046", Build.DISPLAY);
            jsonDD.put("A047", Build.FINGERPRINT);
            jsonDD.put("A048", Build.HARDWARE);//  Device Software Hardware Information.
            jsonDD.put("A049", Build.ID);//	either a changelist number, or a label like "M4-rc20" etc.
            jsonDD.put("A050", Build.MANUFACTURER);
            jsonDD.put("A051", Build.PRODUCT);
            // 52
            jsonDD.put("A052", Build.getRadioVersion());
            // 53 serial
            String serial = "";
            // From API 26 reading the serial needs READ_PHONE_STATE, and from API 29 only
            // privileged apps may read it. Otherwise serial stays "" and A053 goes to the
            // not-available map with RE02.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // need READ_PHONE_STATE Permission.
                if (checkPhoneStatePermission(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // getSerial is reached only on SDK 26 to 28 with READ_PHONE_STATE granted; on
                    // other levels serial keeps "".
                    serial = Build.getSerial();
                }
            } else {
                // Build.SERIAL needs no permission below SDK 26; a value of "unknown" is not ""
                // and so is stored as a value.
                serial = Build.SERIAL;
            }
            // An empty serial is replaced by a marker in DPNA rather than by the "null" text used
            // for telephony strings.
            if (!serial.equals("")) {
                jsonDD.put("A053", serial);
            } else {
                jsonDDNA.put("A053", "RE02");
            }
            // get list of 32 bit and 64 bit ABI's supported by device
            // 54 SUPPORTED_32_BIT_ABIS
            jsonDD.put("A054", new JSONArray(Arrays.asList(Build.SUPPORTED_32_BIT_ABIS).toString()));
            // 55 SUPPORTED_64_BIT_ABIS
            jsonDD.put("A055", new JSONArray(Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).toString()));

            jsonDD.put("A056", Build.TAGS);
            // Build.TIME is the build timestamp in milliseconds since the epoch, stored as a long.
            jsonDD.put("A057", Build.TIME);
            jsonDD.put("A058", Build.TYPE);
            jsonDD.put("A059", Build.USER);

            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    // Build version
    private JSONArray getBuildVersionData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            jsonDD.put("A060", Build.VERSION.CODENAME);
            jsonDD.put("A061", Build.VERSION.INCREMENTAL);

            // PREVIEW_SDK_INT is 0 on release builds and positive only on preview images.
            jsonDD.put("A062", Build.VERSION.PREVIEW_SDK_INT);
            // SECURITY_PATCH is a string in year-month-day form.
            jsonDD.put("A064", Build.VERSION.SECURITY_PATCH); //The user-visible security patch level.
            jsonDD.put("A063", Build.VERSION.SDK_INT);
            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    /*Settings.Secure ================================= */
    private JSONArray getSettingSecureData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            // Every Settings lookup here returns null when the key is absent on the device, which
            // is stored as "null"; values are read as strings even for numeric settings, e.g. "1"
            // for an enabled flag.
            jsonDD.put("A065", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED)));

            jsonDD.put("A078", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.SKIP_FIRST_USE_HINTS)));

            jsonDD.put("A066", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED)));
            // The literal key is passed directly; on a device that lacks this setting the lookup
            // returns null and "null" is stored.
            jsonDD.put("A067", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), "speak_password")));
            jsonDD.put("A068", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), "allowed_geolocation_origins")));
            jsonDD.put("A069", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
            jsonDD.put("A070", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DATA_ROAMING)));
            jsonDD.put("A071", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)));
            jsonDD.put("A072", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEVICE_PROVISIONED)));
            jsonDD.put("A073", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)));
            jsonDD.put("A074", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS)));

            jsonDD.put("A075", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.INPUT_METHOD_SELECTOR_VISIBILITY)));
            jsonDD.put("A076", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS)));

            jsonDD.put("A077", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_MODE)));

            jsonDD.put("A078", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.SKIP_FIRST_USE_HINTS)));

            // parental control setting is reported as not available
            jsonDDNA.put("A079", "RE02");

            jsonDD.put("A080", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.TTS_DEFAULT_PITCH)));
            jsonDD.put("A081", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.TTS_DEFAULT_RATE)));
            jsonDD.put("A082", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH)));
            jsonDD.put("A083", deviceDataNullOrEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.TTS_ENABLED_PLUGINS)));

            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    //getSettingGlobalData =========================================
    private JSONArray getSettingGlobalData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);
            // Settings.Global values follow the same rule: absent keys give null and are stored as
            // "null", present ones as their stored text, e.g. "0" or "1" for ADB_ENABLED.
            jsonDD.put("A084", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.ADB_ENABLED)));

            jsonDD.put("A085", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_RADIOS)));
            jsonDD.put("A086", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES)));

            jsonDD.put("A087", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE)));

            jsonDD.put("A088", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.AUTO_TIME)));

            jsonDD.put("A089", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE)));

            jsonDD.put("A090", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)));
            // HTTP_PROXY holds host and port joined by ':' when a global proxy is set; otherwise
            // the key is absent and "null" is stored.
            jsonDD.put("A091", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.HTTP_PROXY)));

            jsonDD.put("A092", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.NETWORK_PREFERENCE)));
            jsonDD.put("A093", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN)));
            jsonDD.put("A094", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.TRANSITION_ANIMATION_SCALE)));
            jsonDD.put("A095", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.USB_MASS_STORAGE_ENABLED)));
            jsonDD.put("A096", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.USE_GOOGLE_MAIL)));
            jsonDD.put("A097", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.WAIT_FOR_DEBUGGER)));
            jsonDD.put("A098", deviceDataNullOrEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON)));
            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    //SettingsSystem ================================================
    private JSONArray getSettingsSystemData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            // Settings.System lookups follow the same null-to-"null" rule; A123 is written between
            // A103 and A104, which does not matter because JSONObject keys carry no order.
            jsonDD.put("A099", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION)));
            jsonDD.put("A100", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.BLUETOOTH_DISCOVERABILITY)));
            jsonDD.put("A101", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.BLUETOOTH_DISCOVERABILITY_TIMEOUT)));
            jsonDD.put("A102", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT)));
            jsonDD.put("A103", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.DTMF_TONE_TYPE_WHEN_DIALING)));
            jsonDD.put("A123", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING)));
            jsonDD.put("A104", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING)));

            jsonDD.put("A105", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.END_BUTTON_BEHAVIOR)));
            jsonDD.put("A106", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.FONT_SCALE)));
            jsonDD.put("A107", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED)));
            jsonDD.put("A108", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.MODE_RINGER_STREAMS_AFFECTED)));
            jsonDD.put("A109", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.NOTIFICATION_SOUND)));

            jsonDD.put("A110", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.MUTE_STREAMS_AFFECTED)));
            jsonDD.put("A111", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.RINGTONE)));
            jsonDD.put("A112", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS)));
            jsonDD.put("A113", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)));
            jsonDD.put("A114", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT)));
            jsonDD.put("A115", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED)));

            jsonDD.put("A116", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.TEXT_AUTO_CAPS)));
            jsonDD.put("A117", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.TEXT_AUTO_PUNCTUATE)));
            jsonDD.put("A118", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.TEXT_AUTO_REPLACE)));
            jsonDD.put("A119", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD)));
            jsonDD.put("A120", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24)));
            jsonDD.put("A121", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.USER_ROTATION)));
            jsonDD.put("A122", deviceDataNullOrEmpty(Settings.System.getString(context.getContentResolver(), Settings.System.VIBRATE_ON)));

            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    //PackageManager================================================
    private JSONArray getPackageManagerData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            PackageManager pm = context.getPackageManager();

            // 124
            jsonDD.put("A124", pm.isSafeMode());

            // 125
            List<ApplicationInfo> installedApplications = pm.getInstalledApplications(0);
            // getInstalledApplications(0) asks for no extra flags; on SDK 30 and above the list
            // only contains packages visible to this app under package-visibility rules. The list
            // object itself goes under A125, while A127 and A128 store counts.
            jsonDD.put("A125", installedApplications);

            // 126
            jsonDDNA.put("A126", "RE02");

            // 127
            FeatureInfo[] systemAvailableFeatures = pm.getSystemAvailableFeatures();
            // Only the count of system features is stored, 0 when the array is null.
            jsonDD.put("A127", systemAvailableFeatures == null ? 0 : systemAvailableFeatures.length);

            // 128
            String[] systemSharedLibraryNames = pm.getSystemSharedLibraryNames();
            jsonDD.put("A128", systemSharedLibraryNames == null ? 0 : systemSharedLibraryNames.length);

            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    /**
     * Reports only the external storage state under A129, a text such as "mounted" or "removed";
     * nothing goes to the not-available map.
     */
    private JSONArray getEnvironmentData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            jsonDD.put("A129", Environment.getExternalStorageState());

            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    //Locale
    private JSONArray getLocaleData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            Locale[] localeList = Locale.getAvailableLocales();
            // Counts the locales the runtime supports, not the ones the user selected; 0 if the
            // array is null.
            jsonDD.put("A130", localeList == null ? 0 : localeList.length);

            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    //DisplayMatrics
    private JSONArray getDisplayMatricsData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            // Metrics of the app's resources follow the current configuration; density is
            // densityDpi divided by 160, e.g. 420 dpi gives 2.625.
            DisplayMetrics mDMetrics = context.getResources().getDisplayMetrics();

            jsonDD.put("A131", mDMetrics.density);
            jsonDD.put("A132", mDMetrics.densityDpi);
            jsonDD.put("A133", mDMetrics.scaledDensity);
            jsonDD.put("A134", mDMetrics.xdpi);
            jsonDD.put("A135", mDMetrics.ydpi);

            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    //StatFs
    @SuppressLint("NewApi")
    private JSONArray getStatFsData(JSONArray result) {
        try {
            JSONObject jsonDD = result.getJSONObject(0);
            JSONObject jsonDDNA = result.getJSONObject(1);

            StatFs externalStorageStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

            // getTotalBytes needs SDK 18, hence the lint suppression; it is the capacity in bytes
            // of the volume holding external storage, and an exception, for example from an
            // unreadable path, leaves A136 unset.
            jsonDD.put("A136", externalStorageStatFs.getTotalBytes());

            result.put(0, jsonDD);
            result.put(1, jsonDDNA);
        } catch (Exception ignore) {
            ignore.getMessage();
        }
        return result;
    }

    private String getDataVersion() {
        return "1.1";
    }


    // c10 IP
    @SuppressLint("NewApi")
    String getLocalIPAddress(boolean useIPv4) {
        // Walks interfaces and their addresses in enumeration order and returns on the first
        // match, so the address chosen depends on that order.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Dotted IPv4 text never contains a colon while every IPv6 form does, so a
                        // colon alone decides the family.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                // With useIPv4 false, the first IPv6 address is returned
                                // upper-cased with everything from '%' onward removed, so the
                                // interface scope is not part of the result.
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        } // for now eat exceptions
        // Empty when no address matches or enumeration throws, for example when
        // getNetworkInterfaces returns null and Collections.list dereferences it.
        return "";
    }

    // C09 Device name
    @SuppressLint("MissingPermission")
    private String getDeviceName() {
        // Returns "" when there is no adapter, because the null dereference is caught, and
        // otherwise whatever getName gives, which may be null; getCommonData turns null into "".
        String bluetoothName = "";
        try {
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            // The MissingPermission lint is suppressed; a SecurityException from getName is caught
            // and the method returns "".
            bluetoothName = mAdapter.getName();
        } catch (Exception ignore) {
        }
        return bluetoothName;
    }

    /**
     * ContextCompat reports PERMISSION_GRANTED or PERMISSION_DENIED, and anything but granted
     * gives false; a permission not declared in the manifest also comes back denied.
     */
    private boolean checkPermissionState(Context context, String strPermission) {
        int permissionState = ContextCompat.checkSelfPermission(context, strPermission);
        return (permissionState == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The same check fixed to READ_PHONE_STATE; it gates both the telephony collector and the
     * serial lookup in getBuildData.
     */
    private boolean checkPhoneStatePermission(Context context) {
        int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return (permissionState == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Returns true unconditionally; no SDK level is rejected here.
     */
    boolean isAndroidVersionSupported() {
        return true;
    }

    /**
     * using Reflection to get OS name from Build.VERSION.SDK_INT
     */
    private String getOSName() {
        // getFields lists the public constants of Build.VERSION_CODES; the loop returns the name
        // of the first whose int value equals SDK_INT, e.g. "TIRAMISU" on level 33. getFields has
        // no defined order, so if two names share a value either may be returned.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;
            try {
                // The fields are static, so the object argument is ignored; a field that getInt
                // cannot read keeps -1 and never matches a real SDK level.
                fieldValue = field.getInt(new Object());
            } catch (Exception ignore) {
            }
            if (fieldValue == Build.VERSION.SDK_INT) {
                return fieldName;
            }
        }
        // Reached when no constant carries the running SDK level.
        return PLATFORM_DOES_NOT_SUPPORT_OR_DEPRECATED;
    }

    /**
     * Checks whether the app runs in an emulator
     */
    boolean isRunningInEmulator() {
        // Heuristics on build strings, where any single match returns true, e.g. a FINGERPRINT
        // starting with "generic", or BRAND and DEVICE both starting with "generic". All
        // comparisons are case-sensitive.
        return Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                "google_sdk".equals(Build.PRODUCT);
    }


    /**
     * Reads the default display's metrics into a fresh DisplayMetrics and formats them as width,
     * "x", height, e.g. "1080x2340"; getMetrics reports the app-usable area, so the height can be
     * smaller than the physical panel.
     */
    private String getScreenResolution(Context context) {
        try {
            // Get Screen Resolution
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            return metrics.widthPixels + "x" + metrics.heightPixels;

        } catch (Exception ignore) {
            // Any failure, including a null WindowManager, yields "", which getCommonData reports
            // as "RE03".
            return "";
        }
    }

    private String getWifiMacAddress() {
        // Only the interface with this exact name, ignoring case, is considered; a device that
        // names its Wi-Fi interface differently gives "".
        String interfaceName = "wlan0";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {

                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;

                // Returns on the first matching interface, so later ones are not examined; a null
                // hardware address gives "".
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                // Each byte prints as two upper-case hex digits plus ':'; Formatter treats a
                // negative byte as unsigned, so (byte)0xAB prints "AB:", and bytes 0x1A, 0xAB
                // build "1A:AB:" before the last colon is removed.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                // An empty address array leaves the builder empty, so "" is returned.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        return "";
    }

    /**
     * Checks build tags, known su paths and the which command for signs of root
     */
    boolean isDeviceRooted() {
        // Evaluated left to right with short-circuit, so the file checks and the process launch
        // run only when the earlier checks found nothing; any one signal makes the device count as
        // rooted.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    private boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        // TAGS can be null, which gives false; "test-keys" anywhere in the tags marks a build
        // signed with test keys.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private boolean checkRootMethod2() {
        // Only existence is checked; a file at any of these paths returns true at once without
        // being run.
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private boolean checkRootMethod3() {
        Process process = null;
        try {
            // Runs the which binary at a fixed path; if that binary is missing, exec throws and
            // the method reports false. Any first line of output, meaning which printed a path for
            // su, counts as found.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            // The finally block destroys the child process after every outcome once it has
            // started, including the early return above.
            if (process != null) process.destroy();
        }
    }

    // Replace null or empty string for some of telephony data
    private String deviceDataNullOrEmpty(String input) {
        // Both null and "" become the four-character text "null", so consumers of DD cannot tell
        // an absent value from an empty one.
        if (input == null) {
            return "null";
        } else {
            if (input.isEmpty()) {
                return "null";
            } else {
                return input;
            }
        }
    }

    /*get Public IP Address async ======================== */
    class getPublicIPAddress extends AsyncTask<String, String, String> {
        String result;

        /**
         * Runs on the AsyncTask worker thread, builds a Callable, starts it on a further thread
         * and blocks on future.get(), so the worker waits for the whole HTTP exchange, bounded by
         * the 5000 ms connect and read timeouts.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                // A null ConnectivityManager throws on the next line; the outer catch then sets
                // ipAddress to "".
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // Captured once before the callable is built, so the connectivity check inside
                // uses the state at this moment.
                final NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                Callable<String> callable = new Callable<String>() {
                    @Override
                    public String call() {
                        // With no active, available and connected network, no request is made; the
                        // field is cleared here, but the null returned is then written to
                        // ipAddress by future.get(), so this path ends with ipAddress null.
                        if (info == null || !info.isAvailable() || !info.isConnected()) {
                            ipAddress = "";
                            return null;
                        }
                        StringBuilder response = new StringBuilder();
                        try {
                            // Plain HTTP GET to a remote service that answers with the caller's
                            // public address as text.
                            URL url = new URL("http://checkip.amazonaws.com/");
                            HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
                            httpconn.setRequestProperty("User-Agent", "Android-device");
                            // On expiry of either timeout an exception is thrown, printed and null
                            // returned.
                            httpconn.setReadTimeout(5000);
                            httpconn.setConnectTimeout(5000);
                            httpconn.setRequestMethod("GET");
                            httpconn.setRequestProperty("Content-type", "application/json");

                            //connect
                            httpconn.connect();
                            //Receive the response from the server

                            int rc = httpconn.getResponseCode();
                            // Only a 200 response is read; any other status returns "" because the
                            // builder stays empty.
                            if (rc == HttpURLConnection.HTTP_OK) {
                                BufferedInputStream bis;
                                bis = new BufferedInputStream(httpconn.getInputStream());
                                BufferedReader input = new BufferedReader(new InputStreamReader(bis));
                                String line;
                                // Lines are appended without separators, so a trailing newline
                                // from the service is dropped and the address arrives without
                                // whitespace.
                                while ((line = input.readLine()) != null) {
                                    response.append(line);
                                }
                            }
                            httpconn.disconnect();
                            return response.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                };

                // FutureTask lets the worker thread wait for the callable's value; anything the
                // callable threw would come back wrapped in ExecutionException and be caught
                // below.
                FutureTask<String> future = new FutureTask<>(callable);
                Thread threaded = new Thread(future);
                threaded.start();
                // Blocks until the callable finishes; its value, including null, is written to the
                // outer field from this thread.
                ipAddress = future.get();// public ip
            } catch (Exception ignore) {
                ignore.getMessage();
                // Any failure before or during the wait leaves the outer field "" and the method
                // returns it.
                ipAddress = "";
            }
            return ipAddress;
        }

    }
}
