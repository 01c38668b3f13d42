/*
 * Static helpers used by third-party developers around the payment flow. They read asset text,
 * check connectivity, validate user names and map strings to PaySdkEnum values. They also open
 * URLs in a browser and route a BOC Pay payment to a deep-link callback, the success URL or the
 * store listing. Decryption is the only instance method, and it delegates to the inherited
 * UtilityHelper. No state is shared between calls, and most failures are logged or printed rather
 * than thrown.
 */
package com.ralvolix.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.ralvolix.sdk.config.SdkConstants;
import com.ralvolix.sdk.enums.PaySdkEnum;
import com.ralvolix.sdk.interfaces.AuthInterface;
import com.ralvolix.sdk.model.PayData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to handle all the generic utility functions which are accessible to third party developer
 *
 */
public class PaySdkUtility extends UtilityHelper {

    private static final String TAG="PaySdkUtility";

    /**
     * This method is used to get the decrypted  string
     *
     * @param encryptedData  encrypted data
     * @param context  Based context
     * @return decrypted data
     */
    public String getDecryptedData(final String encryptedData, final Context context) {
        // The result and the failure behaviour are those of decryptData in UtilityHelper.
        return decryptData(encryptedData, context);
    }

    /**
     * This method is used to get a string from assets.
     * @param fileName The name of the file to open.
     * @param context  Based context
     * @return String
     */
    public static String getAssetsText(final Context context, final String fileName){
        // Stays empty when the asset cannot be opened or read, because the catch below swallows
        // every exception.
        String text = "";
        try (InputStream is = context.getAssets().open(fileName)) {
            // The buffer is sized from available() and filled by a single read, and the bytes are
            // decoded with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            text = new String(buffer);
        } catch (Exception e) {
        }
        return text;
    }


    /**
     * This method is used to check user has the active network connection
     * @param context Based context
     * @return true if a WIFI or MOBILE network is connected
     */
    public static boolean isNetworkAvlbl(Context context) {
        boolean haveConnectedWifi = false, haveConnectedMobile = false;
        // A null context is rejected up front rather than failing later inside getSystemService.
        if(context == null) {
             throw new NullPointerException("Context Should be null!");
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every reported network is checked by type name. Other types such as ethernet are
        // ignored, so a device connected only that way gets false.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        haveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        haveConnectedMobile = true;
                }
        }
        // True when at least one WIFI or MOBILE network is connected, whichever it is.
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * To validate a user name made of letters, underscores, dots, apostrophes and whitespace.
     * @param input the user name
     * @return true if the user name matches
     */
    public static boolean isValidUsername(String input){
        // Every character must be a letter, underscore, dot, apostrophe or whitespace, and at
        // least one is required. So "o'neil jr." matches, while "bob2" and the empty string do
        // not.
        String regex = "^[A-Za-z_.'\\s]{1,}[\\.]{0,1}[A-Za-z_.'\\s]{0,}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * This method is used to map "T" or "F" to the TncControl value
     * @param showInApp "T" or "F"
     * @return the TncControl value, or null for any other input
     */
    public static PaySdkEnum.TncControl convertStringToBoolean(String showInApp) {
        // Matching is exact and case-sensitive, so "t", "true" or " T" return null, as do null and
        // the empty string; callers must handle a null result.
        if (showInApp!= null && !showInApp.isEmpty()) {
            if(showInApp.equals("T")) {
                return PaySdkEnum.TncControl.SHOW_IN_APP;
            } else if(showInApp.equals("F")) {
                return PaySdkEnum.TncControl.SHOW_ON_BROWSER;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * This method is used to open the PDF on Web
     *
     * @param activity
     * @param url
     */
    public static void openPdfOnWeb(Context activity, String url) {
        try {
            // Only a URL ending in lowercase ".pdf" is appended to SdkConstants.GOOGLE_DOC_URL
            // before viewing; any other URL is opened as given. Failures such as a null url or no
            // app able to handle the intent are only logged.
            if (url.endsWith(".pdf")) {
                String webUrl = SdkConstants.GOOGLE_DOC_URL + url;
                Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                activity.startActivity(defaultBrowser);
            } else {
                Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(defaultBrowser);
            }
        }catch (Exception e) {
            Log.e(TAG, "openPdfOnWeb Exception: " + e.getMessage());
        }
    }

    /**
     * This method is used to open the Web on Browser
     *
     * @param activity
     * @param url
     */
    public static void openWebOnBrowser(Context activity, String url) {
        try {
            // If no app can handle the URI or the url is null, the exception is logged and the
            // method returns normally.
            Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(defaultBrowser);
        }catch (Exception e) {
            Log.e(TAG, "openWebOnBrowser Exception: " + e.getMessage());
        }
    }

    /**
     * Helper method for string data to mapp with enum
     *
     * @param data
     * @return PayMethodKey
     */
    public static PaySdkEnum.PayMethodKey mapStringToPayMethodKey(final String data) {
        // The input is compared with each key's toEnumString form in order, and the first match
        // wins. Null, empty or unknown strings, and any exception while comparing, all give EMPTY,
        // so the method never returns null.
        try {
            if (data !=null && !data.isEmpty()) {
                if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.ALIPAY))) {
                    return PaySdkEnum.PayMethodKey.ALIPAY;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.ALIPAYCN))) {
                    return PaySdkEnum.PayMethodKey.ALIPAYCN;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.ALIPAYHK))) {
                    return PaySdkEnum.PayMethodKey.ALIPAYHK;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.BOCPAY))) {
                    return PaySdkEnum.PayMethodKey.BOCPAY;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.PAYME))) {
                    return PaySdkEnum.PayMethodKey.PAYME;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.WECHAT))) {
                    return PaySdkEnum.PayMethodKey.WECHAT;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.PAYMENT_OPTION))) {
                    return PaySdkEnum.PayMethodKey.PAYMENT_OPTION;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.PAYME))) {
                    return PaySdkEnum.PayMethodKey.PAYME;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.OCTOPUS))) {
                    return PaySdkEnum.PayMethodKey.OCTOPUS;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.SAMSUNG))) {
                    return PaySdkEnum.PayMethodKey.SAMSUNG;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.VISA))) {
                    return PaySdkEnum.PayMethodKey.VISA;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.ALL))) {
                    return PaySdkEnum.PayMethodKey.ALL;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.CREDIT_CARD))) {
                    return PaySdkEnum.PayMethodKey.CREDIT_CARD;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.FPS))) {
                    return PaySdkEnum.PayMethodKey.FPS;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.UNION_PAY))) {
                    return PaySdkEnum.PayMethodKey.UNION_PAY;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.THREE_DS_SDK))) {
                    return PaySdkEnum.PayMethodKey.THREE_DS_SDK;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.THREEDS2))) {
                    return PaySdkEnum.PayMethodKey.THREEDS2;
                } else if (data.equals(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.GOOGLE_PAY))) {
                    return PaySdkEnum.PayMethodKey.GOOGLE_PAY;
                } else {
                    return PaySdkEnum.PayMethodKey.EMPTY;
                }
            } else {
                return PaySdkEnum.PayMethodKey.EMPTY;
            }
        }catch (Exception e){
            Log.e(TAG, "mapStringToPayMethodKey Exception: " + e.getMessage());
            return PaySdkEnum.PayMethodKey.EMPTY;
        }
    }

    /**
     * This method is used to take action of the success url which is get from the payment data
     * @param payData PayData object
     */
    public static void takeBocPayAction(final Context context, final PayData payData, AuthInterface authInterface)
    {
        // successUrl is read before the try, so a null payData throws to the caller instead of
        // being caught below.
        String successUrl = payData.getSuccessUrl();

        try {
            // When the extra data has a "deeplink" key, the URL branches below are skipped, even
            // if the deeplink does not start with SdkConstants.URL_SCHEME_BOC_PAY.
            if (payData.getExtraData() != null && payData.getExtraData().containsKey("deeplink")) {

                if(payData.getExtraData().get("deeplink").toString().startsWith(SdkConstants.URL_SCHEME_BOC_PAY)) {

                    // Scans installed packages for a name containing
                    // SdkConstants.APP_BUNDLE_BOC_PAY. The first match calls
                    // authInterface.callback once with the merchant id and ends the loop; if
                    // nothing matches, no callback is made.
                    List<PackageInfo> packList = context.getPackageManager().getInstalledPackages(0);
                    for (int i=0; i < packList.size(); i++) {
                        PackageInfo packInfo = packList.get(i);
                        try {
                            if (!packInfo.packageName.contains(SdkConstants.APP_BUNDLE_BOC_PAY)) {
                                continue;
                            }
                        }
                        catch (Exception ex){
                            // A package whose name cannot be checked is skipped, and the scan goes
                            // on.
                            ex.getMessage();
                            continue;
                        }
                        authInterface.callback(payData.getMerchantId());
                        break;
                    }
                }

            } else if (successUrl.contains(SdkConstants.URL_DOMAIN_BOCHK) && !successUrl.contains(SdkConstants.URL_DOMAIN_BOC_PAY)) {
                // Android does not allow network I/O on the main thread, so the reachability check
                // runs on a new thread, and this method returns before it finishes.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            HttpURLConnection connection = (HttpURLConnection) new URL(successUrl).openConnection();
                            // Any response other than 404, including errors such as 500, opens the
                            // success URL. Only a 404 sends the user to the store listing instead.
                            int responseCode = connection.getResponseCode();
                            connection.disconnect();

                            if (responseCode != HttpURLConnection.HTTP_NOT_FOUND )
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(successUrl));
                                // NEW_TASK is required because the context passed in need not be
                                // an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            else
                            {
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id="
                                        + SdkConstants.APP_BUNDLE_BOC_PAY));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                        } catch (Exception e) {
                            // A failed connection, or a failure to open the success URL, also
                            // falls back to the store listing. If even that cannot start, the
                            // error is only printed.
                            try {
                                e.printStackTrace();
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id="
                                        + SdkConstants.APP_BUNDLE_BOC_PAY));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();
            } else if (successUrl.contains(SdkConstants.URL_DOMAIN_BOC_PAY)) {

                // URLs containing SdkConstants.URL_DOMAIN_BOC_PAY open directly with no
                // reachability check; the previous branch excludes them so they come here.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(successUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception ex){
            // Failures on the calling thread, including a null successUrl reaching contains(), are
            // printed and not rethrown.
            ex.printStackTrace();
        }
    }
}
