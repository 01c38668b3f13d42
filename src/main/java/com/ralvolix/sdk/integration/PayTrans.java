/*
 * Base for payment methods: a subclass sets its pMethod code in the constructor and implements
 * pay, using isValidInput to check a PayData, getPayInfo to POST the order to the gateway's
 * direct-pay endpoint, and preparePayResult to build outcomes. isValidInput and getPayInfo report
 * failure through the shared payResult field instead of throwing, so callers read that field after
 * a false or empty return.
 */
package com.ralvolix.sdk.integration;

import android.app.Activity;
import android.os.StrictMode;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;

import java.net.URLDecoder;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class PayTrans extends GenerateHash {

    /**
     * Holds the latest failure from isValidInput or getPayInfo; it is null until one occurs and
     * this class never clears it.
     */
    protected PayResult payResult = null;
    /**
     * Sent as the pMethod form field on every getPayInfo request.
     */
    private String payMethod;

    public PayTrans(String pMethod) {
        this.payMethod = pMethod;
    }


    public abstract PayResult pay(Activity activity, PayData payData, String jsonStr);


    /**
     * Builds a new client on each call. Its TLS sockets come from SSLSocketFactoryCompat wrapping
     * the first X509 trust manager of the default factory, and OkHttp is given that same trust
     * manager alongside the factory. Any setup failure is rethrown unchecked, and getPayInfo's
     * catch turns it into a "0001" result.
     */
    private OkHttpClient prepareOKHttpClient() {


        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {

            // Use the platform's default trust manager for certificate validation
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initialises the factory with the system's installed CA certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No default X509TrustManager available");
            }

            final javax.net.ssl.SSLSocketFactory sslSocketFactory = new SSLSocketFactoryCompat(trustManager);


            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


        return builder.build();

    }

    /**
     * Checks fields in a fixed order and stops at the first problem, storing a result with code
     * "002" (so successCode "1") and that problem's message. For example, a missing order ref
     * together with a missing amount reports only "No Order info given".
     */
    protected boolean isValidInput(PayData payData) {
        if (payData.getPayGate() == null) {
            payResult = preparePayResult(false,"002","No Payment gateway selected", "", "");
            return false;
        }
        if (payData.getEnvType() == null) {
            payResult = preparePayResult(false,"002","No payment environment selected", "", "");
            return false;
        }
        if (payData.getOrderRef() == null || payData.getOrderRef().equals("")) {
            payResult = preparePayResult(false,"002","No Order info given", "", "");
            return false;
        }
        if (payData.getAmount() == null || payData.getAmount().equals("")) {
            payResult = preparePayResult(false,"002","No transaction amount provided", "", "");
            return false;
        }
        if (payData.getCurrCode() == null) {
            payResult = preparePayResult(false,"002","No Currency selected", "", "");
            return false;
        }
        if (payData.getMerchantId() == null || payData.getMerchantId().equals("")) {
            payResult = preparePayResult(false,"002","No Merchant ID provided", "", "");
            return false;
        }
        // The secret is required only when a secure method is set; with no secure method it may be
        // empty.
        if (payData.getSecureMethod() != null && (payData.getSecureHashSecret() == null || payData.getSecureHashSecret().equals(""))) {
            payResult = preparePayResult(false,"002","SecureHashSecret not provided", "", "");
            return false;
        }
        return true;
    }

    /**
     * Matches the gateway name against each PayGate constant's toString and picks an endpoint by
     * environment: SANDBOX gives the test host and any other environment the live one. A gateway
     * name that matches none gives an empty string.
     */
    private String getApiUrl(String paygate, EnvBase.EnvType envType) {
        String url = "";
        if (paygate.equals(EnvBase.PayGate.PAYDOLLAR.toString())) {
            if (envType.equals(EnvBase.EnvType.SANDBOX)) {
                url = "https://test2.paydollar.com/b2cDemo/eng/directPay/payComp.jsp";
            } else {
                url = "https://www.paydollar.com/b2c2/eng/directPay/payComp.jsp";
            }

        } else if (paygate.equals(EnvBase.PayGate.PESOPAY.toString())) {
            if (envType.equals(EnvBase.EnvType.SANDBOX)) {
                url = "";
            } else {
                url = "";
            }

        } else if (paygate.equals(EnvBase.PayGate.SIAMPAY.toString())) {
            if (envType.equals(EnvBase.EnvType.SANDBOX)) {
                url = "";
            } else {
                url = "";
            }
        }
        return url;
    }

    protected String getPayInfo(PayData payData) {
        String payResponse = "";
        try {
            // Permits network use on the calling thread so that the blocking execute call below
            // does not trigger StrictMode.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            String lang = "E";
            String payType = "N";

            String paygate = payData.getPayGate();
            // Optional fields become empty strings because FormBody.Builder.add rejects null
            // values.
            String operatorId = (payData.getOperatorId() == null) ? "" : payData.getOperatorId();
            String merchantId = payData.getMerchantId();
            String orderRef = payData.getOrderRef();
            String amount = payData.getAmount();
            String currCode = payData.getCurrCode();
            String remark = (payData.getRemark() == null) ? "" : payData.getRemark();

            String url = getApiUrl(paygate, payData.getEnvType());


            OkHttpClient client = prepareOKHttpClient();

            RequestBody formBody = new FormBody.Builder()
                    .add("merchantId", merchantId)
                    .add("currCode", currCode)
                    .add("amount", amount)
                    .add("lang", lang)
                    .add("payType", payType)
                    .add("orderRef", orderRef)
                    .add("pMethod", payMethod)
                    .add("remark", remark)
                    .add("operatorId", operatorId)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            // Synchronous call whose raw body text goes back to the caller to parse; any exception
            // leaves the return value empty and sets payResult to "0001".
            Response response = client.newCall(request).execute();
            payResponse = response.body().string();

        } catch (Exception e) {
            e.getMessage();
            payResult = preparePayResult(false, "0001", "Something went wrong!", "", "");
        }

        return payResponse;
    }

    /**
     * Both "9000" and "0" count as success and map to successCode "0"; any other code maps to "1",
     * while resultCode keeps the raw value, so "002" gives successCode "1". The message goes to
     * errMsg when success is false and to successMsg otherwise, independently of the code.
     */
    protected PayResult preparePayResult(boolean success,  String succCode, String msg, String outTradeNo, String orderRefNo) {
        PayResult payResult = new PayResult();
        payResult.setSuccess(success);
        if(succCode.equals("9000") || succCode.equals("0")) {
            payResult.setSuccessCode("0");
        }else{
            payResult.setSuccessCode("1");
        }
        payResult.setResultCode(succCode);
        payResult.setOutTradeNo(outTradeNo);
        payResult.setOrderRefNo(orderRefNo);
        if (!success) {
            payResult.setErrMsg(msg);
        } else {
            payResult.setSuccessMsg(msg);
        }
        return payResult;
    }

    // Decodes repeatedly until the value no longer changes
    protected String decodeURL(String s) {
        String decodedURL = "";
        String prevURL = "";

        try {
            prevURL = s;
            decodedURL = URLDecoder.decode(s, "UTF-8");
            while (!prevURL.equals(decodedURL)) {
                prevURL = decodedURL;
                decodedURL = URLDecoder.decode(decodedURL, "UTF-8");
            }
            return decodedURL;
        } catch (Exception e) {
            return "";
        }
    }

}
