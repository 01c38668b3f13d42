package com.ralvolix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.enums.PaySdkEnum;
import com.ralvolix.sdk.integration.PayMethodResponse;
import com.ralvolix.sdk.integration.PaySDKImplementation;
import com.ralvolix.sdk.integration.PaymentResponse;
import com.ralvolix.sdk.integration.QueryResponse;
import com.ralvolix.sdk.integration.paymentoption.PaymentOptionActivity;
import com.ralvolix.sdk.interfaces.AuthInterface;
import com.ralvolix.sdk.model.Data;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.WebviewPaymentData;
import com.ralvolix.sdk.utils.PaySdkUtility;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * <h1>SDK Class which is used to handle all PayDollar SDK Activity and Services</h1>
 */
public class PaySDK extends PaySDKImplementation {

    private PayData payData;
    public final static int LOAD_PAYMENT_DATA_REQUEST_CODE = 42;
    private boolean isPayDataValid;
    private Data validationData = new Data();
    private Context context;
    public static final String FPS_ACTION = "hk.com.hkicl";
    private PaymentResponse paymentResponse;

    public PaySDK(Context context) {
        try {
            this.context = context;
            initialize(context);
            // This instance only receives WebviewPaymentData events when initialization succeeded.
            // Exceptions here are printed, so a failed constructor still returns an object.
            if (isPaySDKInitialized()) {
                EventBus.getDefault().register(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the handler that receives payment results and errors.
     *
     * @param paymentResponse Instance of {@link PaymentResponse}
     */
    public void responseHandler(PaymentResponse paymentResponse) {
        this.paymentResponse =paymentResponse;
        setPayResponse(paymentResponse);
    }

    /**
     * Sets the handler that receives query results and errors.
     *
     * @param queryResponse Instance of {@link QueryResponse}
     */
    public void queryResponseHandler(QueryResponse queryResponse) {
        setQueryResponse(queryResponse);
    }

    /**
     * Sets the handler that receives the payment method list.
     *
     * @param payMethodResponse Instance of {@link PayMethodResponse}
     */
    public void payMethodResponseHandler(PayMethodResponse payMethodResponse) {
        setPayMethodResponse(payMethodResponse);
    }

    /**
     * Forwards the web view payment result to the payment response handler.
     *
     * @param event payment data posted on the EventBus
     */
    @Subscribe
    @Override
    public void onEvent(WebviewPaymentData event) {
        // responseHandler must have been called first, or paymentResponse is null here.
        paymentResponse.getResponse(event.getPayResult());
    }

    /**
     * Validates the request data and starts the payment by calling the auth API.
     * <p>
     * For the payment option method the payment response and this instance are handed to
     * {@link com.ralvolix.sdk.integration.paymentoption.PaymentOptionActivity}; for BoC Pay
     * the auth API is called through {@link PaySdkUtility#takeBocPayAction}.
     * Validation errors are reported through {@link PaymentResponse#onError}.
     * </p>
     */
    public void process() {
        try {

            if (validatePayData()) {
                // The pay method is not validated. If it is null, the exception is caught below
                // and only printed.
                if (payData.getPayMethod().equalsIgnoreCase(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.PAYMENT_OPTION))) {
                    // These are static fields, so the payment response and SDK instance from the
                    // latest process call are the ones the activity sees.
                    PaymentOptionActivity.paymentResponse = paymentResponse;
                    PaymentOptionActivity.paySDK =  this;
                    callAuthAPi(payData.getAuthMerchantId());

                } else if(payData.getPayMethod().equalsIgnoreCase(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.BOCPAY))){
                    // For BoC Pay the auth call is not made here; it is wrapped in a callback
                    // handed to takeBocPayAction, and the callback ignores its data argument.
                    AuthInterface authInterface = data -> callAuthAPi(payData.getAuthMerchantId());
                    PaySdkUtility.takeBocPayAction(context, payData, authInterface);
                } else{
                    callAuthAPi(payData.getAuthMerchantId());
                }
            } else {
                // Errors from this call and from the branches above are caught below and only
                // printed, not rethrown.
                paymentResponse.onError(validationData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * <b>Function to get the version name of the application package</b><br>
     * For example:
     *
     * <pre>
     * public void currentVersion() {
     * String version = new PaySDK(this).getSDKVersion();
     * Log.e("version ", "version - " + version);
     * }
     * </pre>
     *
     * @return version name as {@code String}, or "unknown" if the package is not found
     */
    public String getSDKVersion() {
        String version = "unknown";
        try {
            // This reads the versionName of the package that owns the given context.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * <b>Function for base64 decoding</b><br>
     * For example:
     *
     * <pre>
     * public void decodingBase64(String encodedData) {
     *      String data = paySDK.decodeData(encodedData);
     * }
     * </pre>
     *
     * @param encodedData data which need to decoded as string
     * @return string after decoding as {@code String}
     */
    @Override
    public String decodeData(String encodedData) {
        // Base64.DEFAULT accepts input that contains line breaks.
        byte[] decodedBytes = Base64.decode(encodedData, Base64.DEFAULT);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    /**
     * <b>Function for base64 encoding of string</b><br>
     * For example:
     *
     * <pre>
     * public void encodingBase64(String data) {
     *      String encodedData = paySDK.encodeData(data);
     * }
     * </pre>
     *
     * @param data data which need to encoded as string
     * @return string after encoding as {@code String}
     */
    public String encodeData(String data) {
        byte[] toByte = data.getBytes(StandardCharsets.UTF_8);
        // NO_WRAP keeps the output on one line, where DEFAULT would break it every 76 characters.
        return Base64.encodeToString(toByte, Base64.NO_WRAP);
    }


    /**
     * <b>Function to encrypt the merchant and PayDollar references and return fpsUrl</b><br>
     * For example: fpsUrl = baseUrl + AES({"merchantReference":merchantReference,"payDollarReference":payDollarReference})
     * <br>
     * The base url can be overridden by the "fpsqueryurl" entry of the extra data.
     *
     * <pre>
     * public void getFpsOrderUrl(String merchantReference, String payDollarReference) {
     *      String fpsOrderUrl = paySDK.aesEncryption(merchantReference,payDollarReference);
     * }
     * </pre>
     *
     * @param merchantReference     merchant reference
     * @param payDollarReference    PayDollar reference, left-padded with zeros to 12 characters
     * @return fpsUrl as {@code String}.
     */

    public String aesEncryption(String merchantReference, String payDollarReference) {
        String encryptedRef=null;

        if (payDollarReference.length() < 12) {
            // A shorter reference is left-padded with zeros to 12 characters; for example "12345"
            // builds the format "%07d%s" and becomes "000000012345". An empty string becomes
            // twelve zeros, and 12 or more characters are kept unchanged. A null reference throws
            // here, before the try block.
            payDollarReference = String.format("%0" + (12 - payDollarReference.length()) + "d%s", 0, payDollarReference);
        }

        try {
            // Decode the base64-encoded key
            byte[] keyBytes = Base64.decode(aesKey, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // The decoded key must be 16, 24 or 32 bytes, or cipher.init throws. Any failure in
            // this block is only printed, so encryptedRef stays null and the returned URL ends
            // with the text "null".
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

            // Convert IV string to a 16-byte array
            byte[] ivArray = new byte[16];
            byte[] ivBytes = ivStr.getBytes(StandardCharsets.UTF_8);
            // Only the first 16 bytes of ivStr are used. A shorter string leaves the remaining IV
            // bytes as zero.
            System.arraycopy(ivBytes, 0, ivArray, 0, Math.min(ivBytes.length, 16));

            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivArray);

            // Initialize cipher for encryption
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

            // Prepare the plaintext JSON string
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("merchantReference", merchantReference);
            jsonObject.put("payDollarReference", payDollarReference);
            String plaintext = jsonObject.toString();

            // Encrypt the plaintext
            byte[] encrypted = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));

            // Encode the encrypted result to a base64 string
            encryptedRef = Base64.encodeToString(encrypted, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String fpsUrl = FPS_URL;
        // payData is read without a null check, so setRequestData must be called before this
        // method. An "fpsqueryurl" entry in the extra data replaces FPS_URL.
        if( payData.getExtraData() != null &&  payData.getExtraData().containsKey("fpsqueryurl")){
            fpsUrl =  payData.getExtraData().get("fpsqueryurl").toString();
        }

        // The encrypted reference is appended as is, with no separator or URL encoding.
        return (fpsUrl + encryptedRef);
    }

    /**
     * <b>Function to get status of transaction</b><br>
     * Validates the request data and calls the auth API with the given action.
     * The result is delivered to the handler set by {@link #queryResponseHandler(QueryResponse)};
     * validation errors are reported through its onError.
     *
     * @param action query action to perform; nothing is done if it is null
     */

    public void query(EnvBase.Action action) {
        if (validatePayDataQuery()) {
            // With a null action the data is still validated, but nothing is sent and no callback
            // fires.
            if(action != null) {
                callAuthAPi(payData.getAuthMerchantId(), action.toString());
            }
        } else {
            // queryResponse is set through queryResponseHandler. If it is not set, this call
            // fails.
            queryResponse.onError(validationData);
        }
    }

    /**
     * Checks run in order and the first failure decides the message. validationData is recreated
     * each call so an earlier error does not carry over. The merchant id is only checked for null,
     * but the amount must also be non-empty.
     */
    private boolean validatePayData() {
        validationData = new Data();
        if (!isPaySDKInitialized()) {
            validationData = getPaySDKInitializationError();
        } else if (payData == null) {
            validationData.setError("PayData cannot be null");
            validationData.setMessage("PayData cannot be null");
            isPayDataValid = false;
        } else if (payData.getMerchantId() == null) {
            validationData.setError("Please add Merchant Id.");
            validationData.setMessage("Please add Merchant Id.");
            isPayDataValid = false;
        }  else if (payData.getAmount() == null || payData.getAmount().isEmpty()) {
            validationData.setError("Please add Amount.");
            validationData.setMessage("Please add Amount.");
            isPayDataValid = false;
        } else if (!PaySdkUtility.isNetworkAvlbl(context)) {
            validationData.setError("Internet Connection required!");
            validationData.setMessage("Internet Connection required!");
            isPayDataValid = false;
        }
        else {
            isPayDataValid = true;
        }
        return isPayDataValid;
    }

    /**
     * Unlike validatePayData, this skips the initialization and amount checks.
     */
    private boolean validatePayDataQuery() {
        validationData = new Data();
        if (payData == null) {
            validationData.setError("PayData cannot be null.");
            validationData.setMessage("PayData cannot be null.");
            isPayDataValid = false;
        }  else if (payData.getMerchantId() == null) {
            validationData.setError("Please add Merchant Id.");
            validationData.setMessage("Please add Merchant Id.");
            isPayDataValid = false;
        } else if (!PaySdkUtility.isNetworkAvlbl(context)) {
            validationData.setError("Internet Connection required!");
            validationData.setMessage("Internet Connection required!");
            isPayDataValid = false;
        }
        else {
            isPayDataValid = true;
        }
        return isPayDataValid;
    }

    /**
     * Function to delete the auth token stored during the transaction process, unregister
     * this instance from the EventBus and clear the request data.
     *
     */
    @Override
    public void cleanMemory(){
        deleteAuthToken();
        unregisterData();
        // After this call, setRequestData must be called again before process, query or
        // aesEncryption.
        payData=null;
        validationData =null;
    }
    private void unregisterData(){
        EventBus.getDefault().unregister(this);
    }
    /**
     * <b>To add data in PayRequest</b><br>
     * For example:
     *
     * <pre>
     * YourActivity extends Activity {
     * {@literal}
     * void SetData(){
     * PayData payData = new PayData();
     * payData.setMerchantId("00000000");
     * payData.setAmount("100.00");
     * paySDK = new PaySDK(this);
     * paySDK.setRequestData(payData);
     * }
     * .
     * .
     * }
     * </pre>
     *
     * Add PayData in PayRequest. The toolbar is shown when it is not set.
     */
    public void setRequestData(PayData payDataRequest) {
        payData = payDataRequest;
        // A null toolbar flag defaults to showing the toolbar. A null request throws here.
        if(payDataRequest.isShowToolbar() == null) {
            payData.setShowToolbar(true);
        }
        getPayData(payData);
    }

    /**
     * <b>To get PayData from PayRequest</b><br>
     * For example:
     *
     * <pre>
     * YourActivity extends Activity {
     * {@literal}
     * void SetData(){
     * PayData payData = this.paySDK.getRequestData();
     * }
     * .
     * .
     * }
     * </pre>
     *
     * Get PayData from PayRequest.
     */
    public PayData getRequestData() {
        return payData;
    }

}
