/*
 * Coordinates one payment SDK session. initialize reads paysdk.properties from the assets for an
 * RSA public key and optional domains, builds PaySdkAlgo, and hands encrypted device data to the
 * authentication call. Callers fill PayData through setPayConfig, setPayData and setCallBackUrls,
 * and getPayData stores it and sets the shared base URL. The authentication callbacks encrypt a
 * request built from payData and pass it to PayService, QueryService or PayMethodService. Replies
 * come back through setPaymentResp, setQueryResp, setPayMethodResp, setMemberPayToken or setResp,
 * which decrypt, parse with Gson and route results to the listeners set through the protected
 * setters. Fields such as payData, mapData, url and action carry state between these calls, so
 * configuration must come before authentication, and authentication before the replies.
 */
package com.ralvolix.sdk.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.ralvolix.sdk.apiservice.AuthenticationAPICall;
import com.ralvolix.sdk.apiservice.PayMethodService;
import com.ralvolix.sdk.apiservice.PayService;
import com.ralvolix.sdk.apiservice.QueryService;
import com.ralvolix.sdk.config.APIServiceConfig;
import com.ralvolix.sdk.config.ConfigurationManager;
import com.ralvolix.sdk.config.SdkConstants;
import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.enums.EnvBase.Currency;
import com.ralvolix.sdk.enums.EnvBase.EnvType;
import com.ralvolix.sdk.enums.EnvBase.Language;
import com.ralvolix.sdk.enums.EnvBase.PayChannel;
import com.ralvolix.sdk.enums.EnvBase.PayGate;
import com.ralvolix.sdk.enums.EnvBase.PayType;
import com.ralvolix.sdk.enums.PaySdkEnum.PayMethodKey;
import com.ralvolix.sdk.integration.alipay.PayTransAlipay;
import com.ralvolix.sdk.integration.alipaycn.PayTransAlipayCN;
import com.ralvolix.sdk.integration.alipayhk.PayTransAlipayHK;
import com.ralvolix.sdk.integration.paymentoption.PaymentOptionActivity;
import com.ralvolix.sdk.integration.wechat.PayTransWechat;
import com.ralvolix.sdk.integration.xecure3ds.PayTran3DS;
import com.ralvolix.sdk.model.AddressData;
import com.ralvolix.sdk.model.CardDetails;
import com.ralvolix.sdk.model.Data;
import com.ralvolix.sdk.model.MemberPayData;
import com.ralvolix.sdk.model.MemberResp;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayDataSubModel;
import com.ralvolix.sdk.model.PayMethodResult;
import com.ralvolix.sdk.model.PayResult;
import com.ralvolix.sdk.model.TransactionStatus;
import com.ralvolix.sdk.model.TransactionStatusReq;
import com.ralvolix.sdk.model.WebviewPaymentData;
import com.ralvolix.sdk.model.WebviewResponse;
import com.ralvolix.sdk.utils.AssetsPropertyReader;
import com.ralvolix.sdk.utils.PaySdkUtility;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves as the callback target for the authentication, payment, 3DS and Samsung Pay flows through
 * the four interfaces it implements. It is also the place where every encrypted request body is
 * built with the shared paySdkAlgo instance.
 */
public class PaySDKImplementation implements IPaymentResponse, IAuthResponse, IApiHelper3DS, ISamsungResp {

    /**
     * Sets the listener that receives PayResult objects and error Data from the pay flow. Many
     * dispatch paths skip the call when it is null, so a session that never sets it loses those
     * results without any error.
     */
    protected void setPayResponse(PaymentResponse paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    /**
     * Sets the listener for transaction status replies. setQueryResp and the failure branch of
     * setAuthResponseForQuery call it without checking for null, so it must be set before a query
     * action is started.
     */
    protected void setQueryResponse(QueryResponse queryResponse) {
        this.queryResponse = queryResponse;
    }

    /**
     * Sets the listener for payment method lists. setPayMethodResp and setAuthResponseForQuery use
     * it without a null check, so it must be set before the PAY_METHOD action runs.
     */
    protected void setPayMethodResponse(PayMethodResponse payMethodResponse) {
        this.payMethodResponse = payMethodResponse;
    }

    public PaymentResponse getPayResponse() {
        return paymentResponse;
    }

    protected void setSamsungPayResponse(
            SamsungPaymentResponse samsungPaymentResponse) {
        this.samsungPaymentResponse = samsungPaymentResponse;
    }

    /**
     * Receives WebviewPaymentData posted on the EventBus default bus and passes its PayResult to
     * the pay listener. It fires only while this object is subscribed, and unregisterData detaches
     * it from that bus.
     */
    @Subscribe
    public void onEvent(WebviewPaymentData event) {

        paymentResponse.getResponse(event.getPayResult());

    }

    /**
     * Holds the endpoint path for the current request. setAuthResponse and setAuthResponseForQuery
     * overwrite it before each call, and setMemberPayToken and setResp reuse whatever value was
     * set last.
     */
    String url;
    protected QueryResponse queryResponse;
    PayService payService;
    QueryService queryService;
    PayMethodService payMethodService;
    PaymentResponse paymentResponse;
    PayMethodResponse payMethodResponse;
    protected String FPS_URL = "https://fps.gateway.example/api/fpsQrUrl?encrypted=";
    /**
     * Both values are copied from ConfigurationManager when this object is built, so a later
     * reassignment of those static fields does not reach an existing instance.
     */
    protected String aesKey = ConfigurationManager.aesKey;
    protected String ivStr = ConfigurationManager.initialVector;
    PayData payData;
    AuthenticationAPICall authenticationAPiCall;
    Context context;
    PaySdkAlgo paySdkAlgo;
    /**
     * Starts true and is set false only by the failure paths of initialize, getPropertiesData and
     * generateAuthKey. Nothing in this class sets it back to true, so after one failed initialize
     * the flag stays false for the life of the object.
     */
    boolean isInitialized = true;
    /**
     * Loaded from the properties file only once, because initialize skips the file read when this
     * is already non-null.
     */
    private String publicKey; // rsapublicKey store
    GenerateDeviceData generateDeviceData;
    /**
     * Static, so every instance shares the environment of the PayData most recently passed to
     * getPayData. getEnv reads it without needing an instance.
     */
    static EnvBase.EnvType envType;
    SamsungPaymentResponse samsungPaymentResponse;
    /*-----------Dynamic Domain Name-----------------*/
    private String domain = null;
    /**
     * Filled from the optional domain and sandbox_domain keys. setBaseUrl looks at sandbox_domain
     * only when domain is set, and then uses it only for sandbox URLs.
     */
    private String sandbox_domain = null;
    String strENCKey;
    /**
     * Points at the extra-data map of payData, taken in setExtraData. Card fields and memberPay_
     * keys are written into it, and it is null whenever the last authenticated pay call found no
     * extra data.
     */
    Map<String, String> mapData;
    String strEncryptedReqst = null;
    /**
     * Chooses which request setAuthResponseForQuery builds. Only the two-argument callAuthAPi
     * writes it; the one-argument form leaves the previous value in place.
     */
    private String action = null;

    /**
     * Holds the reason a failed initialize reports. initialize replaces it with a fresh Data
     * whenever the context is non-null, so the text of an earlier failure does not carry over.
     */
    private Data paySDKInitializationError = new Data();

    /**
     * Client need to call this method to initialize the SDK before accessing any
     * other methods of SDK. Context can not be NULL.
     *
     * @param context, any android context activity or application context.
     */
    protected void initialize(Context context) throws Exception {
        // Resets the static apiCount fields of both services to zero on every call. This happens
        // before the context check, so it also happens when the context is null.
        PayService.apiCount = 0;
        QueryService.apiCount = 0;
        if (context != null) {
            this.context = context;
            paySDKInitializationError = new Data();
            authenticationAPiCall = new AuthenticationAPICall(this);
            // The device data must exist before generateAuthKey runs, because that method encrypts
            // its device JSON. An IOException here propagates to the caller without filling
            // paySDKInitializationError.
            prepareDeviceData(context);
            // The properties are read only while no public key is cached. A repeated initialize
            // therefore keeps the domains and key from the first successful read.
            if (publicKey == null)
                getPropertiesData();
            // Must run after getPropertiesData, because PaySdkAlgo is built from publicKey. It
            // is skipped when the properties failed to load, so their error is the one reported.
            if (isInitialized)
                generateAuthKey(true);
        } else {
            // With no context nothing else is prepared. The flag and the same text in both error
            // and message are the only result the caller can inspect.
            isInitialized = false;
            paySDKInitializationError.setError("Provided context is null");
            paySDKInitializationError.setMessage("Provided context is null");
        }
    }

    /**
     * Client need to call this method after calling initialize() method.
     * This will tell if SDK is initialize successfully or not.
     */
    public boolean isPaySDKInitialized() {
        return isInitialized;
    }

    /**
     * Client need to call this method to get the Data if PaySDK initialization fails due to any reason.
     * This will give error description for why PaySDK initialization itself fails.
     */
    public Data getPaySDKInitializationError() {
        return paySDKInitializationError;
    }

    /**
     * samsungPay is created in handleSamsungPay, so that method must run before this one.
     */
    protected void callSamsungPay() {

        samsungPay.processSamsungPay();

    }

    /**
     * Maps a channel to its endpoint path, for example DIRECT to DIRECT_CALL. Any other channel
     * yields an empty string.
     */
    protected String setURL(PayChannel channel) {
        String url = "";
        switch (channel) {
            case DIRECT:
                url = APIServiceConfig.DIRECT_CALL;
                break;
            case WEBVIEW:
                url = APIServiceConfig.WEBVIEW_CALL;
                break;
            default:

        }
        return url;
    }

    /**
     * Maps an action string to a path. The query action gives QUERY_ACTION_CALL, PAY_METHOD gives
     * PAYMENT_OPTION, and anything else gives "". A null action makes the string switch throw
     * NullPointerException.
     */
    protected String setURL(String action) {
        String url;
        switch (action) {
            case APIServiceConfig.QUERY_ACTION:
                url = APIServiceConfig.QUERY_ACTION_CALL;
                break;

            case SdkConstants.PAY_METHOD:
                url = APIServiceConfig.PAYMENT_OPTION;
                break;
            default:
                url = "";
        }
        return url;
    }

    /**
     * Detaches from the EventBus and drops payData. Setters that write into payData, such as
     * setCallBackUrls, need a new setPayConfig afterwards.
     */
    public void cleanMemory() {
        unregisterData();
    }

    /**
     * Builds PaySdkAlgo from publicKey, encrypts the device JSON with encKeys true, and gives the
     * result to the authentication call. Any exception, including one caused by a null publicKey
     * inside PaySdkAlgo, marks the SDK uninitialized and stores the exception message as both
     * error and message.
     */
    private void generateAuthKey(boolean encKeys) {
        try {

            paySdkAlgo = new PaySdkAlgo(publicKey);
            strENCKey = paySdkAlgo.getEncKeyData(
                    generateDeviceData.getDeviceJson(), encKeys, context);
            authenticationAPiCall.setStrENC(strENCKey);

        } catch (Exception e) {
            isInitialized = false;
            paySDKInitializationError.setError(e.getMessage());
            paySDKInitializationError.setMessage(e.getMessage());
        }
    }

    protected void callAuthAPi(String authMerchantId) {
        // Passes a null action to the authentication call and leaves the action field as it was.
        authenticationAPiCall.callAuthaPI(context, authMerchantId, null);
    }

    protected void callAuthAPi(String authMerchantId, String action) {
        // The action is stored before the call so that setAuthResponseForQuery can read it when
        // the authentication reply arrives.
        this.action = action;
        authenticationAPiCall.callAuthaPI(context, authMerchantId, action);
    }

    /**
     * Reads merchant_rsa_publickey and the optional domain keys from paysdk.properties. An absent
     * file and any exception while listing or reading it produce the same missing-file message and
     * mark the SDK uninitialized.
     */
    private void getPropertiesData() {
        try {
            AssetsPropertyReader assetsPropertyReader = new AssetsPropertyReader(context);
            // Listing the root of the assets first lets an absent file be reported without trying
            // to open it.
            List list = Arrays.asList(this.context.getResources().getAssets().list(""));
            if(list.contains("paysdk.properties")) {
                Properties properties = assetsPropertyReader.getProperties("paysdk.properties");
                // getProperty returns null when the key is absent. The later PaySdkAlgo
                // construction then receives a null key.
                publicKey = properties.getProperty("merchant_rsa_publickey");
                if(properties.containsKey("domain")) {
                    domain = properties.getProperty("domain");
                }

                if(properties.containsKey("sandbox_domain")) {
                    sandbox_domain = properties.getProperty("sandbox_domain");
                }

            } else {
                isInitialized = false;
                paySDKInitializationError.setError("Please add paysdk.properties file to assets folder");
                paySDKInitializationError.setMessage("Please add paysdk.properties file to assets folder");
            }
        } catch (Exception e) {
            isInitialized = false;
            paySDKInitializationError.setError("Please add paysdk.properties file to assets folder");
            paySDKInitializationError.setMessage("Please add paysdk.properties file to assets folder");
        }
    }

    private void prepareDeviceData(Context context) throws IOException {
        generateDeviceData = new GenerateDeviceData(context);
    }

    private void unregisterData() {
        // Removes this object from the default bus so onEvent stops receiving webview results.
        // Clearing payData afterwards drops the reference to the caller's activity held in
        // PayData.
        EventBus.getDefault().unregister(this);
        payData = null;
    }

    /**
     * Returns work for a background thread. The Alipay HK request runs off the UI thread, and its
     * result is posted back through runOnUiThread of payData's activity, so the listener is called
     * on the main thread. payData is read when run executes, not when the Runnable is created.
     */
    private Runnable setAlipayHKResponse(final String strPlainResp) {
        return new Runnable() {
            @Override
            public void run() {
                AliPayReq aliPayReq = new AliPayReq(payData.getActivity(), new PayTransAlipayHK());
                final PayResult payResult = aliPayReq
                        .pay(payData, strPlainResp);
                payData.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paymentResponse.getResponse(payResult);
                    }
                });
            }
        };
    }

    /**
     * Uses the same thread hand-off as the HK runnable, with PayTransAlipayCN doing the request.
     */
    private Runnable setAlipayCNResponse(final String strPlainResp) {
        return new Runnable() {
            @Override
            public void run() {
                AliPayReq aliPayReq = new AliPayReq(payData.getActivity(), new PayTransAlipayCN());
                final PayResult payResult = aliPayReq
                        .pay(payData, strPlainResp);
                payData.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paymentResponse.getResponse(payResult);
                    }
                });
            }
        };
    }

    /**
     * Uses the same thread hand-off, with PayTransAlipay. The gson instance passed in comes from
     * setStrDirctCallResp.
     */
    private Runnable setAlipayGlobalResponse(final Gson gson, final String strPlainResp) {
        return new Runnable() {
            @Override
            public void run() {
                AliPayReq aliPayReq = new AliPayReq(payData.getActivity(), new PayTransAlipay());
                gson.toJson(payData);
                final PayResult payResult = aliPayReq
                        .pay(payData, strPlainResp);
                payData.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paymentResponse.getResponse(payResult);
                    }
                });
            }
        };
    }

    /**
     * WeChat results go back to the UI thread only when pay returns non-null. The listener is
     * checked for null again on the UI thread, because it can change between the two threads.
     */
    private Runnable setWeChatResponse(final String strPlainResp) {
        return new Runnable() {

            @Override
            public void run() {
                PayTransWechat payTransWechat = new PayTransWechat();
                final PayResult payResult = payTransWechat
                        .pay(payData.getActivity(), payData,
                                strPlainResp);
                if (payResult != null) {
                    payData.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (paymentResponse != null) {
                                paymentResponse.getResponse(payResult);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Tries to open the BOC Pay link first. Whether or not the link opened, success is true only
     * when the success code equals KEY_SUCCESS_SUCCESS_CODE, and then the result is passed to the
     * listener if one is set.
     */
    private void setBocPayResponse(PayResult payResult) {
        if(convertPayResultToBocPayLink(payResult)) {
            //BOC Pay link opened on the device
            if (paymentResponse != null) {
                if (payResult.getSuccessCode() != null &&
                        payResult.getSuccessCode().equals(SdkConstants.KEY_SUCCESS_SUCCESS_CODE)) {
                    payResult.setSuccess(true);
                } else {
                    payResult.setSuccess(false);
                }
                paymentResponse.getResponse(payResult);

            }
        } else {
            //BOC Pay link not opened
            if (paymentResponse != null) {
                if (payResult.getSuccessCode() != null && payResult.getSuccessCode().equals(SdkConstants.KEY_SUCCESS_SUCCESS_CODE)) {
                    payResult.setSuccess(true);
                } else {
                    payResult.setSuccess(false);
                }
                paymentResponse.getResponse(payResult);

            }
        }
    }

    /**
     * A response missing "methods" ends in the generic error in the catch block. Groups are read
     * with opt(), so an absent group counts as not registered.
     */
    private void setPayOptionResponse(String strPlainResp) {
        try{
            // The methods value is read with get(), which throws when the key is absent, and is
            // then re-parsed from its string form into a JSONObject.
            JSONObject jsonResponse = new JSONObject(strPlainResp);
            JSONObject jsonObject = new JSONObject(jsonResponse.get("methods").toString());
            // For example, {"methods":{"card":{}}} opens the option screen with the whole
            // decrypted response, while {"methods":{}} reports that no methods are registered.
            if(jsonObject.opt("other") != null || jsonObject.opt("card") != null || jsonObject.opt("netbanking") != null){
                showPaymentOptions(strPlainResp);
            } else {
                Data data = new Data();
                data.setMessage("No Payment methods registered at payment gateway. Please contact to system administrator.");
                paymentResponse.onError(data);
            }
        } catch (Exception e){
            Data data = new Data();
            data.setMessage("Something went wrong. Please contact to system administrator.");
            paymentResponse.onError(data);
            e.getMessage();
        }
    }

    /**
     * A pending code means errMsg holds a Base64 redirect URL. It is decoded, opened in a new
     * task, and the order id is taken from the launched intent. A null success code throws here,
     * and the caller reports that as a 1001 error.
     */
    private void setPaymeResponse(PayResult payResult) {
        if (payResult.getSuccessCode().equals(SdkConstants.KEY_PENDING_SUCCESS_CODE)) {
            String redirectUrl = decodeData(payResult.getErrMsg());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
            // FLAG_ACTIVITY_NEW_TASK is required because context may be an application context
            // rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // The order id comes from the URI of the intent this method just built, so it is
            // non-empty only when the redirect URL carries an appSuccessCallback parameter whose
            // value has an order query parameter.
            payResult.setOrderId(handleIntent(intent));
        }

        if (paymentResponse != null) {
            if (payResult.getSuccessCode() != null && payResult.getSuccessCode().equals(SdkConstants.KEY_SUCCESS_SUCCESS_CODE)) {
                payResult.setSuccess(true);
            } else {
                payResult.setSuccess(false);
            }
            paymentResponse.getResponse(payResult);
        }
    }

    /**
     * For a pending code, errMsg is replaced by its Base64-decoded text for the caller. Any
     * exception, such as a null success code or input Base64 rejects, produces a result with prc
     * and src cleared and the pending code set.
     */
    private void setOctopusResponse(PayResult payResult) {
        try {
            if (payResult.getSuccessCode().equals(SdkConstants.KEY_PENDING_SUCCESS_CODE)) {
                payResult.setErrMsg(decodeData(payResult.getErrMsg()));
            }
            if (paymentResponse != null) {
                if (payResult.getSuccessCode() != null && payResult.getSuccessCode().equals(SdkConstants.KEY_SUCCESS_SUCCESS_CODE)) {
                    payResult.setSuccess(true);
                } else {
                    payResult.setSuccess(false);
                }
                paymentResponse.getResponse(payResult);
            }
        } catch (Exception e) {
            payResult.setPrc(null);
            payResult.setSrc(null);
            payResult.setSuccessCode(SdkConstants.KEY_PENDING_SUCCESS_CODE);
            paymentResponse.getResponse(payResult);
        }
    }

    /**
     * success is true only for KEY_SUCCESS_SUCCESS_CODE. A null code, a pending code or any other
     * value gives false.
     */
    private void setDefaultPayResponse(PayResult payResult) {
        if (paymentResponse != null) {
            if (payResult.getSuccessCode() != null && payResult.getSuccessCode().equals(SdkConstants.KEY_SUCCESS_SUCCESS_CODE)) {
                payResult.setSuccess(true);
            } else {
                payResult.setSuccess(false);
            }
            paymentResponse.getResponse(payResult);
        }
    }

    /**
     * Only the exact message "Parameter Payment Method Incorrect." is rewritten to the SDK's own
     * prc, src, fail code and message. Other failures reach the listener unchanged, and a null
     * errMsg throws, which the caller reports as a 1001 error.
     */
    private void setInvalidPayMethodResponse(PayResult payResult) {
        if (paymentResponse != null) {
            if (payResult.getErrMsg().equals("Parameter Payment Method Incorrect.")) {
                payResult.setPrc(SdkConstants.PRC);
                payResult.setSrc(SdkConstants.INVALID_PAY_METHOD_SRC);
                payResult.setSuccessCode(SdkConstants.KEY_FAIL_SUCCESS_CODE);
                payResult.setErrMsg(SdkConstants.INVALID_PAY_ERR_MSG);
            }
            paymentResponse.getResponse(payResult);
        }
    }

    /**
     * Returns null for error replies and for failed decryption. On failed decryption the raw reply
     * has already been sent to onError, so callers treat null as already handled.
     */
    private String getDecryptedPayData(boolean isError, String strResp) {
        String strDecrypted = null;
        if (!isError) {
            try {
                strDecrypted = PaySdkAlgo.gcmDecryptAndroidData(
                        context, strResp);
            } catch (Exception e) {
                Data data = new Data();
                data.setError(strResp);
                if (paymentResponse != null) {
                    paymentResponse.onError(data);
                }
                e.printStackTrace();
            }
        }
        return strDecrypted;
    }

    /**
     * On the error path the raw reply must be JSON in the shape of Data. A parse failure is
     * reported with the prefix "1003 " followed by the exception message.
     */
    private void setWebViewResponse(boolean isError, Gson gson, String strDecrypted, String strResp) {
        try {
            if (!isError) {
                WebviewResponse webviewResponse = gson.fromJson(
                        strDecrypted, WebviewResponse.class);
            } else {
                Data data = gson.fromJson(strResp, Data.class);
                if (paymentResponse != null) {
                    paymentResponse.onError(data);
                }
            }
        } catch (Exception e) {
            Data data = new Data();
            data.setError("1003 " + e.getMessage());
            if (paymentResponse != null) {
                paymentResponse.onError(data);
            }
        }
    }

    /**
     * Decryption runs once, before the channel switch. Failures are labelled by where they occur:
     * 1001 for the direct success path, 1002 for the direct error path, 1003 for webview, and 1004
     * in the wrapper setPaymentResp.
     */
    private void setStrDirctCallResp(String strResp, PayChannel channel, boolean isError) {

        String strDecrypted = getDecryptedPayData(isError, strResp);

        Gson gson = new Gson();
        switch (channel) {

            case DIRECT:
                if (!isError) {
                    try {
                        // A failed decryption has already been reported by getDecryptedPayData.
                        if (strDecrypted == null) {
                            return;
                        }
                        PayResult payResult = gson.fromJson(
                                strDecrypted, PayResult.class);

                        // A fail code or "-1" ends dispatch here, before the pay method is
                        // considered, so the wallet handlers below see only results that did not
                        // fail.
                        if (payResult.getSuccessCode() != null &&
                                (payResult.getSuccessCode().equals(SdkConstants.KEY_FAIL_SUCCESS_CODE) || payResult.getSuccessCode().equals("-1"))) {
                            setInvalidPayMethodResponse(payResult);
                            return;
                        }


                        // The branch is chosen from payData's pay method, not from the reply, so
                        // payData must still describe the request this reply answers. If the
                        // mapping returns null, the enum switch throws NullPointerException, which
                        // is reported as 1001.
                        PayMethodKey payMethodKey = PaySdkUtility
                                .mapStringToPayMethodKey(payData
                                        .getPayMethod());

                        switch (payMethodKey) {
                            case ALIPAYHK:
                                //Handling Alipay HK
                                final Runnable alipayHKRunnable = setAlipayHKResponse(strDecrypted);
                                Thread alipayHKThread = new Thread(alipayHKRunnable);
                                alipayHKThread.start();
                                break;
                            case ALIPAYCN:
                                //Handling Alipay CN
                                final Runnable alipayCNRunnable = setAlipayCNResponse(strDecrypted);
                                Thread alipayCNThread = new Thread(alipayCNRunnable);
                                alipayCNThread.start();
                                break;
                            case ALIPAY:
                                //Handling Alipay Global
                                final Runnable alipayGlobalRunnable = setAlipayGlobalResponse(gson, strDecrypted);
                                Thread alipayGlobalThread = new Thread(alipayGlobalRunnable);
                                alipayGlobalThread.start();
                                break;
                            case WECHAT:

                                //Handling WeChat Pay
                                final Runnable wechatRunnable = setWeChatResponse(strDecrypted);

                                Thread wechatThread = new Thread(wechatRunnable);
                                wechatThread.start();
                                break;
                            // BOC Pay, payment options, PayMe and Octopus are handled on the
                            // thread that delivered the reply.
                            case BOCPAY:
                                //Handling boc pay
                                setBocPayResponse(payResult);
                                break;
                            case PAYMENT_OPTION:
                                setPayOptionResponse(strDecrypted);
                                break;
                            case PAYME:
                                setPaymeResponse(payResult);
                                break;
                            case OCTOPUS:
                                setOctopusResponse(payResult);
                                break;
                            default:
                                setDefaultPayResponse(payResult);

                        }
                    } catch (Exception e) {
                        Data data = new Data();
                        data.setError("1001 " + e.getMessage());
                        if (paymentResponse != null) {
                            paymentResponse.onError(data);
                        }
                    }
                } else {
                    try {
                        Data data;
                        // A body starting with "{" is parsed as Data. Any other text becomes the
                        // error string, so "Timeout" gives a Data whose error is "Timeout".
                        if (strResp.startsWith("{")) {
                            data = gson.fromJson(strResp, Data.class);
                        } else {
                            data = new Data();
                            data.setError(strResp);
                        }
                        if (paymentResponse != null) {

                            // A body containing TIMEOUT_SRC is parsed as a PayResult and sent
                            // through getResponse rather than onError. If such a body is not a
                            // JSON object, Gson throws and the failure is reported as 1002.
                            if (strResp.contains(SdkConstants.TIMEOUT_SRC)) {
                                PayResult payResult = gson.fromJson(strResp, PayResult.class);
                                paymentResponse.getResponse(payResult);
                            } else {
                                paymentResponse.onError(data);
                            }
                        }
                    } catch (Exception e) {
                        Data data = new Data();
                        data.setError("1002 " + e.getMessage());
                        if (paymentResponse != null) {
                            paymentResponse.onError(data);
                        }
                    }
                }

                break;

            case WEBVIEW:
                setWebViewResponse(isError, gson, strDecrypted, strResp);

                break;

            default:
                // An unrecognised channel shows only a toast. No listener is called.
                Toast.makeText(context, "Invalid service call type",
                        Toast.LENGTH_SHORT).show();

                break;

        }

    }

    @Override
    public void setPaymentResp(String strResp, PayChannel channel, boolean isError) {

        try {
            // Any exception escaping the dispatch becomes an error whose text starts with "1004 ".
            setStrDirctCallResp(strResp, channel, isError);

        } catch (Exception e) {
            Data data = new Data();
            data.setError("1004 " + e.getMessage());
            if (paymentResponse != null) {
                paymentResponse.onError(data);
            }
        }

    }

    /**
     * Decodes Base64 with DEFAULT flags, then reads the bytes as UTF-8, so "aGk=" gives "hi".
     * Input that Base64 rejects throws IllegalArgumentException, which is not caught here. null is
     * returned only when the encoding exception is caught.
     */
    public String decodeData(String originalData) {
        String decodedData = null;
        byte[] byteData;
        try {
            byteData = Base64.decode(originalData, Base64.DEFAULT);
            decodedData = new String(byteData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedData;
    }

    private String handleIntentBoCPay(Intent intent) {
        String intentAction = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(intentAction) && data != null
                && data.getQueryParameterNames().contains("appSuccessCallback")) {
            Uri successUri = Uri.parse(data.getQueryParameter("appSuccessCallback"));
            if (null != successUri) {
                return successUri.getQueryParameter("order");
            }
        }
        return "";
    }

    /**
     * Returns true only when a pending code carried a non-empty decoded URL and startActivity
     * returned without throwing. Failures such as a missing handler app are caught and logged, and
     * the result stays false.
     */
    private boolean convertPayResultToBocPayLink(PayResult payResult) {
        boolean isOpenedOnExternalApp = false;
        try {
            if (payResult.getSuccessCode().equals(SdkConstants.KEY_PENDING_SUCCESS_CODE)) {
                String bocPayUrl = decodeData(payResult.getErrMsg());
                if(bocPayUrl!=null && !bocPayUrl.equals("")){
                    // Spaces are escaped before parsing, so "a b" becomes "a%20b", because
                    // Uri.parse keeps a literal space in the URI.
                    bocPayUrl = bocPayUrl.replace(" ", "%20");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bocPayUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    payResult.setOrderId(handleIntentBoCPay(intent));
                    isOpenedOnExternalApp = true;
                }
            }
        } catch (Exception ex) {
            Log.e("PaySDKImpl Exception: ", ex.getMessage());
        }
        return isOpenedOnExternalApp;
    }

    /**
     * Uses the same order-id extraction as handleIntentBoCPay and is called for PayMe redirect
     * intents.
     */
    private String handleIntent(Intent intent) {
        String intentAction = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW == intentAction && data != null
                && data.getQueryParameterNames().contains("appSuccessCallback")) {
            Uri successUri = Uri.parse(data.getQueryParameter("appSuccessCallback"));
            if (null != successUri) {
                return successUri.getQueryParameter("order");
            }
        }
        return "";
    }

    /**
     * Called with the encrypted member token reply. A decryption failure reports the raw reply and
     * stops. A token leads to the real pay request, and a missing token reports the gateway's
     * message and code.
     */
    @Override
    public void setMemberPayToken(String strResp) {

        String strPlainResp = null;
        try {
            strPlainResp = PaySdkAlgo.gcmDecryptAndroidData(
                    context, strResp);
        } catch (Exception e) {
            e.printStackTrace();
            Data data = new Data();
            data.setError(strResp);
            if (paymentResponse != null) {
                paymentResponse.onError(data);
            }
            return;
        }
        Gson gson = new Gson();
        MemberResp memberResp = gson.fromJson(strPlainResp, MemberResp.class);
        if (memberResp.getToken() != null) {
            mapData.put("memberPay_token", memberResp.getToken());
            // memberId is read before the removal below, and copied under a memberPay_ key so that
            // callMemberPay can restore it on a later pass.
            mapData.put("memberPay_memberId", mapData.get("memberId"));

            mapData.remove("token");
            mapData.remove("memberId");
            payData.setExtraData(mapData);
            // payData is re-encrypted after its extra data changed, so the request carries
            // memberPay_token and memberPay_memberId instead of token and memberId.
            strEncryptedReqst = getEncryptedJson(payData);
            payService.callPayApi(context, strEncryptedReqst, payData.getChannel(), url, true, null, payData.isShowCloseButton(),
                    payData.isShowToolbar(),payData.getWebViewClosePrompt(), payData.getLang());
        } else {
            if (paymentResponse != null) {
                Data data = new Data();
                data.setError(memberResp.getResponseMsg());
                // The response code must be numeric. For example, "0" gives status 0, while
                // non-numeric text throws NumberFormatException out of this method.
                data.setStatus(Integer.parseInt(memberResp.getResponseCode()));
                paymentResponse.onError(data);
            }

        }

    }

    /**
     * A decryption failure is turned into the error path, so the raw encrypted text goes through
     * the error parsing below. Any exception thrown in the method ends it with no listener call.
     */
    @Override
    public void setQueryResp(String strResp, boolean isError) {
        try {
            String strPlainResp = null;
            if (!isError) {
                try {
                    strPlainResp = PaySdkAlgo.gcmDecryptAndroidData(
                            context, strResp);
                } catch (Exception e) {
                    e.printStackTrace();
                    isError = true;
                }
            }
            Gson gson = new Gson();
            if (!isError) {
                TransactionStatus transactionStatus = gson.fromJson(strPlainResp,
                        TransactionStatus.class);

                if (transactionStatus != null) {
                    // A null result from Gson, for example when the decrypted text is empty, skips
                    // the listener.
                    queryResponse.getResponse(transactionStatus);
                }
            } else {
                Data data;
                // Text containing "{" anywhere is parsed as Data, so "{\"error\":\"x\"}" gives
                // error "x", and plain text such as "Timeout" becomes the error string. Errors go
                // to the pay listener, not the query listener.
                if (strResp.contains("{")) {
                    data = gson.fromJson(strResp, Data.class);
                } else {
                    data = new Data();
                    data.setError(strResp);
                }
                if (paymentResponse != null) {
                    paymentResponse.onError(data);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Follows the same steps as setQueryResp. Decryption failure switches to the error path, and
     * errors are sent to the pay listener. A parse exception on the success path ends with no
     * listener call.
     */
    @Override
    public void setPayMethodResp(String strResp, boolean isError) {
        String strPlainResp = null;
        if (!isError) {
            try {
                strPlainResp = PaySdkAlgo.gcmDecryptAndroidData(
                        context, strResp);
            } catch (Exception e) {
                e.printStackTrace();
                isError = true;
            }
        }
        Gson gson = new Gson();
        if (!isError) {
            try {
                PayMethodResult payMethodResult = gson.fromJson(strPlainResp,
                        PayMethodResult.class);

                if (payMethodResult != null) {
                    payMethodResponse.getResponse(payMethodResult);
                }
            } catch (Exception e) {
            }
        } else {
            Data data;
            if (strResp.contains("{")) {
                data = gson.fromJson(strResp, Data.class);
            } else {
                data = new Data();
                data.setError(strResp);
            }
            if (paymentResponse != null) {
                paymentResponse.onError(data);
            }
        }
    }

    /**
     * Serializes the member pay data and encrypts it with encKeys false. On any exception it
     * returns "", including the NullPointerException raised when initialize never built
     * paySdkAlgo.
     */
    protected String getEncJsonString(MemberPayData memberPayData) {
        Gson gson = new Gson();
        String strGson = gson.toJson(memberPayData);
        String strEncData = "";
        try {
            strEncData = paySdkAlgo.getEncKeyData(
                    strGson, false, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strEncData;
    }

    /**
     * Encrypts the query request the same way. It returns "" when encryption fails, and
     * callQueryApi still receives that value.
     */
    private String getEncryptedJson(TransactionStatusReq transactionStatusReq) {
        Gson gson = new Gson();
        String strGson = gson.toJson(transactionStatusReq);
        String strEncData = "";
        try {
            strEncData = paySdkAlgo.getEncKeyData(
                    strGson, false, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strEncData;
    }

    /**
     * Copies only the listed fields into PayDataSubModel, so the request JSON carries those and
     * nothing else. For example, channel, envType and payGate are not copied.
     */
    private String getEncryptedJson(PayData source) {
        PayDataSubModel payDataSubModel = new PayDataSubModel();
        payDataSubModel.setAmount(source.getAmount());
        payDataSubModel.setCurrCode(source.getCurrCode());
        payDataSubModel.setPayType(source.getPayType());
        payDataSubModel.setOrderRef(source.getOrderRef());
        payDataSubModel.setMerchantId(source.getMerchantId());
        payDataSubModel.setPayMethod(source.getPayMethod());
        payDataSubModel.setLang(source.getLang());
        payDataSubModel.setExtraData(source.getExtraData());
        payDataSubModel.setRemark(source.getRemark());
        payDataSubModel.setUiCustomization(source.getUiCustomization());
        payDataSubModel.setConfigParameters(source.getConfigParameters());
        payDataSubModel.setActivity(source.getActivity());
        payDataSubModel.setDeviceMode(source.getDeviceMode());
        // resultPage is copied only when non-null, so a null value leaves whatever the sub-model
        // already holds.
        if (source.getResultPage() != null)
            payDataSubModel.setResultPage(source.getResultPage());
        payDataSubModel.setName(source.getName());
        payDataSubModel.setEmail(source.getEmail());
        payDataSubModel.setCardDetails(source.getCardDetails());
        payDataSubModel.setOperatorId(source.getOperatorId());
        payDataSubModel.setSecureMethod(source.getSecureMethod());
        payDataSubModel.setSecureHashSecret(source.getSecureHashSecret());
        payDataSubModel.setThreeDSParams(source.getThreeDSParams());
        // Card details are cleared from the caller's PayData after the copy. A second encryption
        // of the same object, as in the 3DS browser fallback or the Samsung reply, therefore sends
        // no cardDetails object.
        source.setCardDetails(null);
        payDataSubModel.setSuccessUrl(source.getSuccessUrl());
        payDataSubModel.setCancelUrl(source.getCancelUrl());
        payDataSubModel.setFailUrl(source.getFailUrl());
        payDataSubModel.setErrorUrl(source.getErrorUrl());
        Gson gson = new Gson();
        String strEncData = "";
        try {
            String strGson = gson.toJson(payDataSubModel);
            strEncData = paySdkAlgo.getEncKeyData(
                    strGson, false, context);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strEncData;
    }

    /**
     * The JSON string is already built by the caller and is encrypted as it is. Failure returns
     * "".
     */
    private String getPaymentOptionEncryptedJson(String paymentOptionJson) {
        String strEncData = "";
        try {
            strEncData = paySdkAlgo.getEncKeyData(
                    paymentOptionJson, false, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strEncData;
    }

    /**
     * Stores the PayData, sets the static envType, and rebuilds the global base URL. setPayConfig
     * must have set payGate and envType first, because setBaseUrl reads both without a null check.
     */
    protected void getPayData(PayData payData) {
        this.payData = payData;
        envType = payData.getEnvType();
        setBaseUrl();


    }

    /**
     * Client need to set all the required data by called setCallBackUrls
     */

    public void setCallBackUrls(String successUrl, String cancelUrl, String failUrl, String errorUrl) {
        // Writes into the current payData, so setPayConfig must run before this method.
        payData.setSuccessUrl(successUrl);
        payData.setCancelUrl(cancelUrl);
        payData.setFailUrl(failUrl);
        payData.setErrorUrl(errorUrl);
    }

    /**
     * Client need to set all the required data by called setPayData
     */
    public void setPayData(String amount, Currency currCode, PayType payType,
                           String orderRef, String payMethod, PayChannel channel,
                           Language language, String remark) {

        // The channel set here later decides the endpoint in setAuthResponse, and the pay method
        // decides the dispatch branch for the reply.
        payData.setAmount(amount);
        payData.setCurrCode(currCode);
        payData.setPayType(payType);
        payData.setOrderRef(orderRef);
        payData.setPayMethod(payMethod);
        payData.setChannel(channel);
        payData.setLang(language);
        payData.setRemark(remark);
    }

    /**
     * Client need to call this method if he want to use Samsung Pay
     */
    public void setSamsungPayAddressInfo(String firstName, String lastName, String addressLine1,
                                         String addressLine2, String city, String state,
                                         String countryCode, String postalCode, String phone, String email) {
        // Builds the billing address attached to payData for the Samsung Pay flow. Like the other
        // setters, it needs payData to exist.
        AddressData addressData = new AddressData();
        addressData.setFirstname(firstName);
        addressData.setLastname(lastName);
        addressData.setAddressLine1(addressLine1);
        addressData.setAddressLine2(addressLine2);
        addressData.setCity(city);
        addressData.setState(state);
        addressData.setCountryCode(countryCode);
        addressData.setPostalCode(postalCode);
        addressData.setPhoneNumber(phone);
        addressData.setEmail(email);
        payData.setAddressData(addressData);
    }

    /**
     * Client need to set all the required data by called setPayConfig
     */
    public void setPayConfig(Activity activity, PayData payData, String merchantId,
                             EnvType envType, PayGate payGate) {
        // Keeps the caller's PayData object itself and writes the configuration into it, so the
        // caller sees these changes on its own object.
        this.payData = payData;
        payData.setEnvType(envType);
        payData.setPayGate(payGate);
        payData.setMerchantId(merchantId);
        payData.setActivity(activity);
    }

    /**
     * Created in handleSamsungPay. It is null until then.
     */
    SamsungPayIntegration samsungPay;

    /**
     * Client need to call this method if he want to use Samsung Pay
     */

    protected void handleSamsungPay() {

        // The listener is passed as it stands now. A later call to setPayResponse does not change
        // the one this integration already holds.
        samsungPay = new SamsungPayIntegration(
                context, this, paymentResponse);
        samsungPay.setsamsungPayData(payData);

    }

    /**
     * Chooses the API base for the gateway and environment and stores it in the static
     * SdkConstants.BASE_URL. That value is shared by every instance, and getUrl and the 3DS flow
     * read it.
     */
    private void setBaseUrl() {

        String paydollarSandboxUrl, paydollarProductionUrl;
        String pesopaySandboxUrl, pesopayProductionUrl;
        String siampaySandboxUrl, siampayProductionUrl;


        String payGate = payData.getPayGate();
        EnvType envType = payData.getEnvType();

        // Without a domain in the properties, the fixed ConfigurationManager URLs are used for
        // each gateway.
        if (domain == null) {
            paydollarSandboxUrl = ConfigurationManager.paydollarSandboxUrl;
            paydollarProductionUrl = ConfigurationManager.paydollarProductionUrl;

            pesopaySandboxUrl = ConfigurationManager.pesopaySandboxUrl;
            pesopayProductionUrl = ConfigurationManager.pesopayProductionUrl;

            siampaySandboxUrl = ConfigurationManager.siampaySandboxUrl;
            siampayProductionUrl = ConfigurationManager.siampayProductionUrl;

        } else {

            paydollarSandboxUrl = (sandbox_domain == null ? domain : sandbox_domain) + ConfigurationManager.paySDKApiRoute;
            paydollarProductionUrl = domain + ConfigurationManager.paySDKApiRoute;

            pesopaySandboxUrl = (sandbox_domain == null ? domain : sandbox_domain) + ConfigurationManager.paySDKApiRoute;
            pesopayProductionUrl = domain + ConfigurationManager.paySDKApiRoute;

            siampaySandboxUrl = (sandbox_domain == null ? domain : sandbox_domain) + ConfigurationManager.paySDKApiRoute;
            siampayProductionUrl = domain + ConfigurationManager.paySDKApiRoute;
        }

        // A gateway string matching none of the three names leaves BASE_URL as it was before this
        // call.
        if (payGate.equals(PayGate.PAYDOLLAR.toString())) {

            // Only PRODUCTION selects the production URL. Every other environment value selects
            // the sandbox URL.
            SdkConstants.BASE_URL = envType.equals(EnvType.PRODUCTION) ? paydollarProductionUrl : paydollarSandboxUrl;

        } else if (payGate.equals(PayGate.PESOPAY.toString())) {

            SdkConstants.BASE_URL = envType.equals(EnvType.PRODUCTION) ? pesopayProductionUrl : pesopaySandboxUrl;

        } else if (payGate.equals(PayGate.SIAMPAY.toString())) {
            SdkConstants.BASE_URL = envType.equals(EnvType.PRODUCTION) ? siampayProductionUrl : siampaySandboxUrl;

        }
    }

    /**
     * Builds the token request with action type GenerateToken. memberId and token come from
     * mapData only when it is non-empty; otherwise they stay unset. A null mapData throws here,
     * and callMemberPay calls this only after setExtraData has set mapData.
     */
    String getMemberPayData() {
        MemberPayData memberPayData = new MemberPayData();
        memberPayData.setActionType("GenerateToken");
        if (!mapData.isEmpty()) {
            memberPayData.setMemberId(mapData.get("memberId"));
            memberPayData.setToken(mapData.get("token"));
        }
        memberPayData.setMerchantId(payData.getMerchantId());
        memberPayData.setOrderRef(payData.getOrderRef());
        memberPayData.setAmount(payData.getAmount());
        memberPayData.setCurrCode(payData.getCurrCode());

        return getEncJsonString(memberPayData);

    }

    @Override
    public void setResp(final String resp) {
        try {
            // The Samsung Pay reply is Base64-encoded with NO_WRAP so no line breaks appear in the
            // value. For example, "ab" becomes "YWI=".
            final byte[] dataArray = resp.getBytes(StandardCharsets.UTF_8);
            String encodedResp = Base64.encodeToString(dataArray,
                    Base64.NO_WRAP);

            // The wallet data is attached only when PayData already has an extra-data map.
            // Otherwise the request is sent without it.
            if (payData.getExtraData() != null) {
                Map<String, String> map = payData.getExtraData();
                map.put("eWalletPaymentData", encodedResp);
                payData.setExtraData(map);
            }
            // Uses the url stored by setAuthResponse. Any exception shows a long toast and sends
            // nothing.
            strEncryptedReqst = getEncryptedJson(payData);
            payService.callPayApi(context, strEncryptedReqst, payData.getChannel(),
                    url, true, null, payData.isShowCloseButton(),
                    payData.isShowToolbar(),payData.getWebViewClosePrompt(), payData.getLang());

        } catch (Exception e) {
            Toast.makeText(context, "Exp processing samsung resp " + e.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Copies each non-null card field into the extra-data map under fixed keys. Because mapData is
     * the map PayData returns, these keys remain in that map after setAuthResponse ends.
     */
    private void setExtraData(PayData data) {
        mapData = data.getExtraData();

        if (data.getCardDetails() != null) {
            CardDetails cardDetails = data.getCardDetails();
            if (cardDetails.getCardNo()!=null) {
                mapData.put("cardNo", cardDetails.getCardNo());
            }
            if (cardDetails.getEpMonth()!=null) {
                mapData.put("epMonth", cardDetails.getEpMonth());
            }
            if (cardDetails.getEpYear()!=null) {
                mapData.put("epYear", cardDetails.getEpYear());
            }
            if (cardDetails.getCardHolder()!=null) {
                mapData.put("cardHolder", cardDetails.getCardHolder());
            }
            if (cardDetails.getSecurityCode()!=null) {
                mapData.put("securityCode", cardDetails.getSecurityCode());
            }
        }
    }

    /**
     * An addNewMember value of "True", in any case, sends the pay request directly. Any other value,
     * or none, restores token and memberId from the memberPay_ keys and goes through the member
     * token call first.
     */
    private void callMemberPay(boolean isSuccess, String strResp) {
        // "TRUE" or "true" also match, because the comparison ignores case.
        if ("True".equalsIgnoreCase(mapData.get("addNewMember"))) {
            strEncryptedReqst = getEncryptedJson(payData);
            payService.callPayApi(context, strEncryptedReqst, payData.getChannel(),
                    url, isSuccess, strResp, payData.isShowCloseButton(),
                    payData.isShowToolbar(),payData.getWebViewClosePrompt(), payData.getLang());
        } else {
            // The memberPay_ keys are always removed, but token and memberId are overwritten only
            // when a saved value exists. Otherwise any existing plain keys are kept.
            if (mapData.get("memberPay_token") != null) {
                mapData.put("token", mapData.get("memberPay_token"));
            }
            mapData.remove("memberPay_token");
            if (mapData.get("memberPay_memberId") != null) {
                mapData.put("memberId", mapData.get("memberPay_memberId"));
            }
            mapData.remove("memberPay_memberId");
            payData.setExtraData(mapData);
            // The pay request is encrypted after the restore, and it is sent together with the
            // token request built from the same map.
            strEncryptedReqst = getEncryptedJson(payData);
            payService.callMemberPay(context, getMemberPayData(), strEncryptedReqst,
                    payData.getChannel(), isSuccess, strResp);
        }
    }

    /**
     * Runs when authentication answers a pay call. A new PayService is created each time. On
     * failure the raw reply and channel go to that service. On success the request type is chosen
     * from the extra data and the pay method.
     */
    @Override
    public void setAuthResponse(boolean isSuccess, String strResp) {
        payService = new PayService(this);
        if (isSuccess) {

            if(payData.getUiCustomization()!=null){
                // uiCustomization is a static field of PaySdkWebView, so the last non-null value
                // is kept for later sessions that do not set their own.
                PaySdkWebView.uiCustomization = payData.getUiCustomization();
            }
            url = setURL(payData.getChannel());
            // mapData is reset first so that a map from an earlier payment is not reused when this
            // PayData has no extra data.
            mapData = null;
            if (payData.getExtraData() != null) {
                setExtraData(payData);
            }
            // Member pay runs only when the map is non-empty and memberPay_service equals "T" in
            // either case.
            if (mapData != null && !mapData.isEmpty() && mapData.get("memberPay_service") != null
                    && mapData.get("memberPay_service").equalsIgnoreCase("T")) {
                callMemberPay(isSuccess, strResp);
            } else {
                PayMethodKey payMethodKey = PaySdkUtility
                        .mapStringToPayMethodKey(payData.getPayMethod());
                if (PayMethodKey.PAYMENT_OPTION.equals(payMethodKey)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("merchantId", payData.getMerchantId());
                    // An empty group is sent to request the payment methods.
                    params.put("group", "");
                    JSONObject paymentOptionJson = new JSONObject(params);
                    strEncryptedReqst = getPaymentOptionEncryptedJson(paymentOptionJson.toString());
                    // The payment option path replaces the channel-based url chosen above.
                    url = APIServiceConfig.PAYMENT_OPTION;
                    payService.callPayMethodApi(context, strEncryptedReqst, payData.getChannel(),
                            url, isSuccess, strResp, null);
                } else if (PayMethodKey.THREE_DS_SDK
                        .equals(payMethodKey)
                        || PayMethodKey.THREEDS2.
                        equals(payMethodKey)) {
                    PayTran3DS payTran = new PayTran3DS(getPayResponse(), this);
                    String tag = payTran.pay(payData, SdkConstants.BASE_URL);
                    // Only the "ProcessBrowserFlow" tag continues here. Any other tag leaves the
                    // rest of the flow to PayTran3DS.
                    if (tag.equals("ProcessBrowserFlow")) {
                        // The fallback rewrites the caller's PayData to the WEBVIEW channel and
                        // the VISA method, so the reply is handled on the WEBVIEW path and any
                        // later request uses the same values.
                        payData.setChannel(PayChannel.WEBVIEW);
                        payData.setPayMethod("VISA");
                        strEncryptedReqst = getEncryptedJson(payData);
                        url = setURL(payData.getChannel());
                        payService.callPayApi(context, strEncryptedReqst, payData.getChannel(),
                                url, isSuccess, strResp, payData.isShowCloseButton(),
                                payData.isShowToolbar(),payData.getWebViewClosePrompt(), payData.getLang());
                    }
                } else if (PayMethodKey.SAMSUNG.equals(payMethodKey)) {
                    // Nothing is sent to the gateway at this point. The pay request is sent from
                    // setResp once the Samsung Pay reply arrives.
                    handleSamsungPay();
                } else {
                    strEncryptedReqst = getEncryptedJson(payData);
                    payService.callPayApi(context, strEncryptedReqst, payData.getChannel(),
                            url, isSuccess, strResp, payData.isShowCloseButton(),
                            payData.isShowToolbar(),payData.getWebViewClosePrompt(), payData.getLang());
                }
            }
        } else {
            payService.setAuthResp(payData.getChannel(), strResp);
        }
    }

    /**
     * Runs after authentication for a query or pay-method action. New services are created each
     * time. A null action makes setURL throw, and that exception, like any other here, ends the
     * method with no listener call.
     */
    @Override
    public void setAuthResponseForQuery(boolean isSuccess, String strResp) {
        try {
            queryService = new QueryService(this);
            payMethodService = new PayMethodService(this);
            if (isSuccess) {
                url = setURL(action);
                if (action.equals(APIServiceConfig.QUERY_ACTION)) {
                    TransactionStatusReq transactionStatusReq = new TransactionStatusReq();
                    transactionStatusReq.setMerchantId(payData.getMerchantId());
                    transactionStatusReq.setPayRef(payData.getPayRef());
                    transactionStatusReq.setOrderRef(payData.getOrderRef());
                    strEncryptedReqst = getEncryptedJson(transactionStatusReq);
                    queryService.callQueryApi(context, strEncryptedReqst, url, isSuccess, strResp);
                } else if (action.equals(SdkConstants.PAY_METHOD)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("merchantId", payData.getMerchantId());
                    params.put("group", "");
                    JSONObject paymentOptionJson = new JSONObject(params);
                    strEncryptedReqst = getPaymentOptionEncryptedJson(paymentOptionJson.toString());
                    payMethodService.callPayMethodApi(context, strEncryptedReqst, url, isSuccess, strResp, null);
                }
            } else {
                Gson gson = new Gson();
                // A failed authentication reply is parsed as Data and routed to the query or
                // pay-method listener, depending on the stored action.
                Data data = gson.fromJson(strResp, Data.class);
                if (data != null && action.equals(APIServiceConfig.QUERY_ACTION)) {
                    queryResponse.onError(data);
                } else if (data != null && action.equals(SdkConstants.PAY_METHOD)) {
                    payMethodResponse.onError(data);
                }
            }
        } catch (Exception e){

        }

    }

    /**
     * A fresh AuthenticationAPICall is created here, but it still uses the context stored by
     * initialize.
     */
    protected void deleteAuthToken() {
        AuthenticationAPICall apiService = new AuthenticationAPICall(this);
        apiService.deleteToken(context);
    }

    void showPaymentOptions(String paymentOptionResponse) {
        try {
            Gson gson = new Gson();
            Intent startIntent = new Intent(context, PaymentOptionActivity.class);
            // The option screen is started in a new task because context may not be an activity.
            // It receives payData as JSON together with the raw decrypted method list.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.putExtra("payData", gson.toJson(payData));
            startIntent.putExtra("payment_method", paymentOptionResponse);
            context.startActivity(startIntent);
        } catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Encrypts with encKeys false. It returns "" when encryption fails or paySdkAlgo has not been
     * built.
     */
    @Override
    public String getEncryptedData(String request) {
        String encryptedData = "";
        try {
            encryptedData = paySdkAlgo.getEncKeyData(
                    request, false, context);

        } catch (Exception e) {
        }
        return encryptedData;
    }

    /**
     * Returns null when decryption fails.
     */
    @Override
    public String getDecryptedData(String response) {
        String decryptedData = null;
        try {
            decryptedData = PaySdkAlgo.gcmDecryptAndroidData(context, response);
        } catch (Exception e){
        }
        return decryptedData;
    }

    @Override
    public String getUrl() {
        // Depends on setBaseUrl having run through getPayData. Before that, BASE_URL holds
        // whatever value SdkConstants starts with.
        return SdkConstants.BASE_URL + APIServiceConfig.DIRECT_CALL;
    }

    @Override
    public String getEncryptedPayData(PayData payData) {
        // Uses the same encryption as the pay flow, so it also clears the card details on the
        // PayData passed in.
        return getEncryptedJson(payData);
    }

    public static EnvType getEnv() {
        // Returns the environment of the most recent getPayData call on any instance, or null if
        // none has run.
        return envType;
    }
}
