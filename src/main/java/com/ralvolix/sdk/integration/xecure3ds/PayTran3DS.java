/*
 * Drives a card payment through 3-D Secure 2 authentication against a server, then submits the
 * payment itself, and reports outcomes to the PaymentResponse callback. pay asks /3ds2/check
 * whether both merchant and card support the flow. If both do, an AsyncTask initializes the 3DS
 * service and, back on the UI thread, a transaction is created and its device data is sent to
 * /3ds2/auth. The returned ARes either ends the flow, leads to directPayAPICall after frictionless
 * authentication, or starts a challenge whose result comes back through the
 * ChallengeStatusReceiver callbacks. Instance fields carry state from one step to the next, and
 * every request goes through callAPI, which wraps the payload, posts it with a bearer token and
 * decrypts the reply.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Base64;

import com.ralvolix.sdk.config.SdkConstants;
import com.ralvolix.sdk.integration.IApiHelper3DS;
import com.ralvolix.sdk.integration.PaymentResponse;
import com.ralvolix.sdk.integration.SSLSocketFactoryCompat;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;
import com.ralvolix.sdk.model.PaymentResp;
import com.google.gson.Gson;

import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class PayTran3DS extends AbstractNetworkRequest implements com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeStatusReceiver{

	/**
	 * Taken from payData in pay and used as the SDK's context, for the SharedPreferences lookup in
	 * callAPI and for SDK cleanup.
	 */
	private Activity activity;
	private PayData payData;
	private String server;
	private final PaymentResponse paymentResponse;
	/**
	 * Created once in the constructor and changed by preparePayResult, so every reported failure
	 * or 3DS result from this instance uses the same object.
	 */
	private final PayResult payResult;
	private final IApiHelper3DS iApiHelper3DS;
	private com.ralvolix.sdk.integration.xecure3ds.spec.Transaction sdkTransaction;
   	private com.ralvolix.sdk.integration.xecure3ds.spec.ThreeDS2Service threeDSService;
   	static com.ralvolix.sdk.integration.xecure3ds.spec.Factory factory = new Factory();
	/**
	 * Set when the auth reply is parsed; notifyChallengeResult and directPayAPICall read the order
	 * ID and transaction IDs from it, so it must be set before they run.
	 */
	private ARes aRes = null;
	/**
	 * Filled from the SDK's authentication parameters in processPayAuthAPI; results reported
	 * before that step carry the empty string.
	 */
	private String sdkTransactionID = "";
	private String vbvTransTime = "";
	/**
	 * Name of the detected CardType, used as payMethod and to choose the directory server ID in
	 * createTransaction.
	 */
	private String cardType = "";
	/**
	 * Holds the last decrypted reply produced by getPlainResp.
	 */
	String strResp = null;

	public PayTran3DS(PaymentResponse paymentResponse,IApiHelper3DS iApiHelper3DS)
	{
		this.iApiHelper3DS = iApiHelper3DS;
		this.paymentResponse = paymentResponse;
		this.payResult = new PayResult();
	}

	/**
	 * Returns "ProcessBrowserFlow" when the check reply has merchantSupport but the merchant or
	 * the card is unsupported, with no callback; otherwise it returns "" and the outcome arrives
	 * later through paymentResponse. For example, {"merchantSupport":"true","cardSupport":"false"}
	 * returns "ProcessBrowserFlow", while a reply without merchantSupport is reported as a failure
	 * using its responseCode and responseMessage.
	 */
	public String pay(PayData payData,String server)
	{
		try
		{

			this.activity = payData.getActivity();
			this.payData = payData;
			// payMethod must be set before the check call because processCheckSupportAPI sends it.
			cardType = CardType.detect(payData.getCardDetails().getCardNo()).name();
			payData.setPayMethod(cardType);
			this.server = server;
			String strResponse  = processCheckSupportAPI(payData);
			JSONObject jsonObject = new JSONObject(strResponse);
			boolean isMerSupport = false;
			boolean isCardSupport = false;
			if(jsonObject.has("merchantSupport")) {
				isMerSupport =  jsonObject.getString("merchantSupport").equalsIgnoreCase("true");
				// The && short-circuits, so cardSupport is read only when the merchant supports
				// the flow and may be absent otherwise.
				isCardSupport =  isMerSupport && jsonObject.getString("cardSupport").equalsIgnoreCase("true");
				if((isMerSupport)&&(isCardSupport)) {
					asyncInitialiseXecure3DSSDK asyncInitialiseXecure3DSSDK = new asyncInitialiseXecure3DSSDK();
					// Returns at once; the SDK starts in the background and the flow continues in
					// onPostExecute.
					asyncInitialiseXecure3DSSDK.execute();
				}else {
					if(jsonObject.has("merchantSupport"))
					return "ProcessBrowserFlow";
				}
			}else {
				preparePayResult(false, jsonObject.getString("responseCode"), "", jsonObject.getString("responseMessage"), sdkTransactionID);
				paymentResponse.getResponse(payResult);
			}
		}
		catch (Exception e)
		{
			// Any exception, such as an empty or unparsable check reply, becomes a failure with
			// code "000".
			preparePayResult(false, "000", "", e.getMessage(), sdkTransactionID);
			paymentResponse.getResponse(payResult);
		}
		return "";
	}
	
	/**
	 * Initializes the 3DS service off the UI thread, then resumes the payment on the UI thread
	 * once that is done.
	 */
	private class asyncInitialiseXecure3DSSDK extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String strResponse  = "";
			// Exceptions from initialize are swallowed, so a failed start only shows up when the
			// transaction is created.
			try
			{
				// Unless both UI customization and config parameters are present, no service is
				// created here; if none exists, createTransaction fails and the payer gets "Can't
				// initiate 3DS SDK transaction".
				if((payData.getUiCustomization() != null) && (payData.getConfigParameters() != null)) {
					threeDSService = new ThreeDS2Service();
					threeDSService.initialize(activity.getApplicationContext(), payData.getConfigParameters(),
							Locale.getDefault().toString(), payData.getUiCustomization());
				}
			}catch (Exception e)
			{
			}
			return strResponse;
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String serverResponse) {
			// onPostExecute runs on the UI thread, so the blocking network calls from here on
			// depend on the StrictMode relaxation in callAPI.
			process3DS2_0Flow();
		}
	}

	/**
	 * A created transaction is needed before the auth call because processPayAuthAPI reads its
	 * authentication parameters. An exception anywhere releases the SDK and reports its message
	 * under code "000".
	 */
	private void  process3DS2_0Flow(){
		try {

			if(createTransaction()) {
				if(getSdkProgressDialog(activity)) {
					processPayDollarARes(processPayAuthAPI(payData));
				}else {
					preparePayResult(false, "000", "", "3DS SDK error", sdkTransactionID);
					paymentResponse.getResponse(payResult);
				}
			}
			else {
				preparePayResult(false, "000", "", "Can't initiate 3DS SDK transaction", sdkTransactionID);
				paymentResponse.getResponse(payResult);
			}
		}catch (Exception e) {
			releaseThreeDSSdk();
			preparePayResult(false, "000", "", e.getMessage(), sdkTransactionID);
			paymentResponse.getResponse(payResult);
		}
	}
	
	/**
	 * Interprets the auth reply. An empty reply means no answer, an error message ends the flow,
	 * and a challenge keeps the SDK open for doChallenge. Otherwise the SDK is released and
	 * transStatus chooses between direct payment, a rejection notice to the server and a denial.
	 */
	private void  processPayDollarARes(String payDollarARes) {
		// Recorded when the reply is handled, in the pattern yyyyMMdd HH:mm:ss, and later sent as
		// vbvTransTime.
		vbvTransTime =  new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()).format(new Date());
		String errorCode = "";
		String errorMsg = "";

		// callAPI returns "" on any failure, which lands in the final else branch.
		if(!payDollarARes.equals(""))
		{
			Gson gson = new Gson();
			aRes = gson.fromJson(payDollarARes, ARes.class);

			if (aRes.isErrorMessage())
			{
				releaseThreeDSSdk();
				errorCode = aRes.getErrorCode();
				errorMsg = aRes.getErrorDescription();
				preparePayResult(false, errorCode, "", errorMsg, sdkTransactionID);
				paymentResponse.getResponse(payResult);
			}
			else {

				// Replaces the extra data map with one that holds only pgOrderID; directPayAPICall
				// later adds card and 3DS fields to this new map.
				Map<String, String> modifiedData = new HashMap<String, String>();
				modifiedData.put("pgOrderID", aRes.getPgOrderId());
				payData.setExtraData(modifiedData);

				if (aRes.isChallenge())
				{
					this.doChallenge(aRes);
				} else {
					// A frictionless result needs no further SDK work, so the SDK is released
					// before any network call.
					releaseThreeDSSdk();

					// The status is upper-cased before comparing, so "y" also counts as
					// authenticated.
					if (aRes.getTransStatus().toUpperCase().equals("Y"))
					{
						directPayAPICall();
					}
					else if ((aRes.getPgOrderId() != null && !aRes.getPgOrderId().equals("") && !aRes.getPgOrderId().equals("0")))
					{
						// With a usable order ID (not empty and not "0"), the server is told of
						// the rejection with "R", and its responseCode and responseMessage are
						// passed on.
						try
						{
							String response = notifyChallengeResult("R");
							JSONObject jsonObject = new JSONObject(response);
							String responseMessage = jsonObject.getString("responseMessage");
							String responseCode = jsonObject.getString("responseCode");
							payResult.setErrMsg(responseMessage);
							payResult.setSuccessCode(responseCode);
							paymentResponse.getResponse(payResult);
						}catch (Exception e){
							payResult.setSuccess(false);
							payResult.setErrMsg("Something went wrong, kindly contact to system administrator.");
							paymentResponse.getResponse(payResult);
						}

					}
					else {
						// With no order ID to notify, a fixed denial with code "102" is reported.
						preparePayResult(false, "102", "", "Not Authenticated /Account Not Verified; Transaction denied.", sdkTransactionID);
						paymentResponse.getResponse(payResult);
					}
				}
			}
		}else {
			releaseThreeDSSdk();
			preparePayResult(false, "000", "", "Unable to get response from server, please try again.", sdkTransactionID);
			paymentResponse.getResponse(payResult);
		}
	}
	
	/**
	 * Sends merchantId, card number and payMethod to /3ds2/check; JSON errors are ignored, so the
	 * request goes out with whatever fields were added.
	 */
	private String processCheckSupportAPI(PayData payData) {

		String url = server + "/3ds2/check";
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("merchantId", payData.getMerchantId());
			jObj.put("cardNo", payData.getCardDetails().getCardNo());
			jObj.put("payMethod", payData.getPayMethod());
		}catch (Exception e) {
		}

		return callAPI(url, jObj.toString());
	}
	
	private String processPayAuthAPI(PayData payData) {
		
		// Requires createTransaction to have succeeded, since sdkTransaction is read without a
		// null check.
		com.ralvolix.sdk.integration.xecure3ds.spec.AuthenticationRequestParameters authRequestParameters = sdkTransaction.getAuthenticationRequestParameters();
		String  deviceData = authRequestParameters.getDeviceData();
		// Stored in the field so every later result and the direct payment carry this SDK
		// transaction ID.
		sdkTransactionID = authRequestParameters.getSDKTransactionID();
		String sdkAppID = authRequestParameters.getSDKAppID();
		String sdkEphemeralPublicKey= authRequestParameters.getSDKEphemeralPublicKey();
		String sdkReferenceNumber = authRequestParameters.getSDKReferenceNumber();
		ThreeDSParams threeDSParams = payData.getThreeDSParams();
		
		String url = server + "/3ds2/auth";
 
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("merchantId", payData.getMerchantId());
			jObj.put("orderRef", payData.getOrderRef());
			jObj.put("currCode", payData.getCurrCode());
			jObj.put("amount", payData.getAmount());
			jObj.put("payType", payData.getPayType());
			jObj.put("payMethod", cardType);
			jObj.put("payMode", "EC");
			// The card fields come from payData's extra data under cardNo, cardHolder, epMonth and
			// epYear, so the caller must fill that map before pay.
			jObj.put("cardNo", payData.getExtraData().get("cardNo"));
			jObj.put("cardHolder", payData.getExtraData().get("cardHolder"));
			jObj.put("epMonth", payData.getExtraData().get("epMonth"));
			jObj.put("epYear", payData.getExtraData().get("epYear"));
			jObj.put("threeDSCustomerEmail", threeDSParams.getCustomerEmail());
			jObj.put("threeDSMobilePhoneCountryCode", threeDSParams.getMobilePhoneCountryCode());
			jObj.put("threeDSMobilePhoneNumber", threeDSParams.getMobilePhoneNumber());
			jObj.put("threeDSHomePhoneCountryCode", threeDSParams.getHomePhoneCountryCode());
			jObj.put("threeDSHomePhoneNumber", threeDSParams.getHomePhoneNumber());
			jObj.put("threeDSWorkPhoneCountryCode", threeDSParams.getWorkPhoneCountryCode());
			jObj.put("threeDSWorkPhoneNumber", threeDSParams.getWorkPhoneNumber());
			// The delivery email reuses the customer email.
			jObj.put("threeDSDeliveryEmail", threeDSParams.getCustomerEmail());
			jObj.put("threeDSBillingCountryCode", threeDSParams.getBillingCountryCode());
			jObj.put("threeDSBillingState", threeDSParams.getBillingState());
			jObj.put("threeDSBillingCity", threeDSParams.getBillingCity());
			jObj.put("threeDSBillingLine1",  "threeDSBillingLine1");
			jObj.put("threeDSBillingLine2",  "threeDSBillingLine2");
			jObj.put("threeDSBillingLine3",  "threeDSBillingLine3");
			jObj.put("threeDSBillingPostalCode",  "121245");
			jObj.put("threeDSShippingDetails",  "01");
			jObj.put("threeDSShippingCountryCode",  "344"); 
			jObj.put("threeDSShippingState", "");
			jObj.put("threeDSShippingCity", "Hong Kong");
			jObj.put("threeDSShippingLine1", "threeDSShippingLine1");
			jObj.put("threeDSShippingLine2", "threeDSShippingLine2");
			jObj.put("threeDSShippingLine3", "threeDSShippingLine3");
			jObj.put("threeDSAcctCreateDate", "20190401");
			jObj.put("threeDSAcctAgeInd", "01");
			jObj.put("threeDSAcctLastChangeDate", "20190401");
			jObj.put("threeDSAcctLastChangeInd", "01");
			jObj.put("threeDSAcctPwChangeDate", "20190401");
			jObj.put("threeDSAcctPwChangeInd", "01");
			jObj.put("threeDSAcctPurchaseCount", "10");
			jObj.put("threeDSAcctCardProvisionAttempt", "0");
			jObj.put("threeDSAcctNumTransDay", "0");
			jObj.put("threeDSAcctNumTransYear", "1");
			jObj.put("threeDSAcctPaymentAcctDate", "20190401");
			jObj.put("threeDSAcctPaymentAcctInd", "01");
			jObj.put("threeDSAcctShippingAddrLastChangeDate", "20190401");
			jObj.put("threeDSAcctShippingAddrLastChangeInd", "01");
			jObj.put("threeDSAcctIsShippingAcctNameSame", "T");
			jObj.put("threeDSAcctIsSuspiciousAcct", "F");
			jObj.put("threeDSAcctAuthMethod", "01"); 
			jObj.put("threeDSAcctAuthTimestamp", "20190401");
			jObj.put("threeDSDeliveryTime", "04");
			jObj.put("threeDSPreOrderReason", "01");
			jObj.put("threeDSPreOrderReadyDate", "20190401");
			jObj.put("threeDSGiftCardAmount", "5");
			jObj.put("threeDSGiftCardCurr", "344");
			jObj.put("threeDSGiftCardCount", "1");
			jObj.put("threeDSSdkAppID", sdkAppID);
			jObj.put("threeDSSdkEncData", deviceData);
			// The ephemeral public key string is sent as URL-safe Base64 without padding or line
			// breaks, encoded from its bytes in the platform default charset.
			jObj.put("threeDSSdkEphemPubKey", Base64.encodeToString(sdkEphemeralPublicKey.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
			jObj.put("threeDSSdkMaxTimeout", "05");
			jObj.put("threeDSSdkReferenceNumber", sdkReferenceNumber);
			jObj.put("threeDSSdkTransID", sdkTransactionID);
			jObj.put("threeDSSdkInterface", "03");
			jObj.put("threeDSSdkUiType", "01,02,03,04,05");
		}catch (Exception e) {
		}

		return callAPI(url, jObj.toString());
	}
	
	/**
	 * Posts the order ID from aRes and a result letter to /3ds2/notify. Callers pass "R" for
	 * denials and errors and "C" for cancellation and timeout, and only the frictionless branch
	 * reads the reply.
	 */
	private String notifyChallengeResult(String result) {
		
			String url = server + "/3ds2/notify";
			JSONObject jObj = new JSONObject();
			try {
				jObj.put("merchantId", payData.getMerchantId());
				jObj.put("orderId", aRes.getPgOrderId());
				jObj.put("result", result);
			}catch (Exception e) {
			}

			return callAPI(url, jObj.toString());
		}
	
	/**
	 * Builds the final payment request from the card details and the ARes identifiers, sends it to
	 * the helper's URL and reports the server's result.
	 */
	private void directPayAPICall() {
		
		try {
			
	     	// This is the map set in processPayDollarARes, so pgOrderID stays in it next to the
	     	// added keys.
	     	Map<String, String> modifiedData = payData.getExtraData();
	    	modifiedData.put("cardNo", payData.getCardDetails().getCardNo());
	    	modifiedData.put("epMonth", payData.getCardDetails().getEpMonth());
	    	modifiedData.put("epYear", payData.getCardDetails().getEpYear());
	    	modifiedData.put("cardHolder", payData.getCardDetails().getCardHolder());
	    	modifiedData.put("securityCode", payData.getCardDetails().getSecurityCode());
	    	modifiedData.put("orderId", aRes.getPgOrderId());
	    	// Matches the message version passed to createTransaction.
	    	modifiedData.put("threeDSVersion", "2.1.0");
	    	modifiedData.put("threeDSServerTransId", aRes.getThreeDSServerTransID());
	    	modifiedData.put("threeDSAcsTransId", aRes.getAcsTransID());
	    	modifiedData.put("threeDSDsTransId", aRes.getDsTransID());
	    	modifiedData.put("threeDSSdkTransId", sdkTransactionID);
	    	modifiedData.put("vbvTransaction", "T");
	    	modifiedData.put("payMode", "EC");
	    	modifiedData.put("vbvTransTime", vbvTransTime);
	    	// A missing authentication value or ECI is sent as an empty string rather than null.
	    	modifiedData.put("vbvTransAuth", aRes.getAuthenticationValue() == null ? "" : aRes.getAuthenticationValue()); 
	    	modifiedData.put("vbvTransECI", aRes.getEci() == null ? "" : aRes.getEci());
	    	modifiedData.put("vbvTransStatus", aRes.getTransStatus());
	    	payData.setExtraData(modifiedData);
	    	// Cleared so the 3DS customer details are left out of the encrypted payment data.
	    	payData.setThreeDSParams(null);
			// The helper has already encrypted this payload. callAPI encrypts it again unless the
			// helper's URL contains "direct" or "hosted", in which case it is sent as given.
			String res = callAPI(iApiHelper3DS.getUrl(), iApiHelper3DS.getEncryptedPayData(payData));
			
			Gson gson = new Gson();
			// This local PayResult shadows the field. An empty reply from callAPI makes Gson
			// return null, so the next check throws and the catch reports the generic message
			// through the field instead.
			PayResult payResult = gson.fromJson(res, PayResult.class);
			if(payResult.getSuccessCode() != null)
			{
				// Success requires successCode to equal SdkConstants.KEY_SUCCESS_SUCCESS_CODE; a
				// missing code counts as failure.
				if (payResult.getSuccessCode().equals(SdkConstants.KEY_SUCCESS_SUCCESS_CODE)) {
					payResult.setSuccess(true);
				} else {
					payResult.setSuccess(false);
				}
			}
			else{
				payResult.setSuccess(false);
			}
			paymentResponse.getResponse(payResult);


		}catch (Exception e){
			payResult.setSuccess(false);
			payResult.setErrMsg("Something went wrong, kindly contact to system administrator.");
			paymentResponse.getResponse(payResult);
		}
	}
	
    
   /**
    * Maps the detected card type to a directory server ID string, or leaves it empty for other
    * types, and opens a 3DS transaction at version 2.1.0. Any exception, including one from a
    * missing service, returns false.
    */
   private boolean createTransaction() {
	   
	 try {
		 String directoryServerID = "";

		 if (cardType.equalsIgnoreCase("VISA")) {
			 directoryServerID = "F000000000";
		 } else if (cardType.equalsIgnoreCase("MASTER")) {
			 directoryServerID = "F000000001";
		 }
		 else if (cardType.equalsIgnoreCase("CUP")) {
		 	directoryServerID = "F000000002";
		 }
		 else if (cardType.equalsIgnoreCase("JCB")) {
		 	directoryServerID = "F000000003";
		 }

	    sdkTransaction = threeDSService.createTransaction(directoryServerID, "2.1.0");
	    return true;
   }catch (Exception e) {
	    return false;
   }
   }
   
    /**
     * Copies the ACS signed content, reference number and transaction IDs from the ARes into
     * challenge parameters, then starts the challenge with a timeout value of 5 on the current
     * activity.
     */
    private void doChallenge(ARes res) {
	    com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeParameters challengeParameters = new ChallengeParameters();
	    challengeParameters.setAcsSignedContent(res.getAcsSignedContent());
	    challengeParameters.setAcsRefNumber(res.getAcsReferenceNumber());
	    challengeParameters.setAcsTransactionID(res.getAcsTransID());
	    challengeParameters.set3DSServerTransactionID(res.getThreeDSServerTransID());
     	executeChallenge(challengeParameters, 5, this.activity);
    }
   
	/**
	 * The challenge runs through ExecuteChallengeAsync with this object as receiver, so its
	 * outcome arrives in completed, cancelled, timedout, protocolError or runtimeError. Only input
	 * or SDK runtime exceptions raised while starting it are handled here.
	 */
	private void executeChallenge(com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeParameters challengeParameters,
			int challengeTimeout, Activity activity) {
		try {
			new ExecuteChallengeAsync(this, activity, challengeParameters,
					challengeTimeout).execute(sdkTransaction);
		} catch (com.ralvolix.sdk.integration.xecure3ds.spec.InvalidInputException | com.ralvolix.sdk.integration.xecure3ds.spec.SDKRuntimeException e) {
			releaseThreeDSSdk();
			preparePayResult(false, "000", "", "Unable to perform challenge case, please try again.", sdkTransactionID);
			paymentResponse.getResponse(payResult);
		}
	}

	/**
	 * Overwrites all five reported fields of the shared payResult, so values from an earlier step
	 * are replaced in the next report.
	 */
	private void preparePayResult(boolean isSuccess, String resultCode, String successMsg, String errMsg, String sdkTransactionID) {
		payResult.setSuccess(isSuccess);
		payResult.setResultCode(resultCode);
		payResult.setSuccessMsg(successMsg);
		payResult.setErrMsg(errMsg);
		payResult.setSdkTransactionID(sdkTransactionID);
	}

	/**
	 * The null checks and the nulling of the fields make repeated calls do nothing. The
	 * transaction is closed before the service is cleaned up, and errors are ignored.
	 */
	private void releaseThreeDSSdk() {
		try {
			if (sdkTransaction != null) {
				sdkTransaction.close();
				sdkTransaction = null;
			}
			if (threeDSService != null) {
				threeDSService.cleanup(activity);
				threeDSService = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a new client for each request, with a 20-second read timeout and TLS through
	 * SSLSocketFactoryCompat using the first trust manager of the platform default trust store.
	 * Setup failures become a RuntimeException, which callAPI's catch turns into an empty reply.
	 */
	private OkHttpClient prepareOKHttpClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.readTimeout(20, TimeUnit.SECONDS);

		try {
			// Use the platform's default trust store to validate server certificates
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

			SSLSocketFactoryCompat sslSocketFactory = new SSLSocketFactoryCompat(trustManager);
			builder.sslSocketFactory(sslSocketFactory, trustManager);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return builder.build();
	}

	/**
	 * Wraps the payload as data plus empty hash and ts fields, posts it as JSON with a bearer
	 * token from the "prefdata" preferences, and returns the decrypted data field of the reply, or
	 * "" on any failure.
	 */
	private String callAPI(String url, String jsonPayLoad) {
        String dataVal = iApiHelper3DS.getEncryptedData(jsonPayLoad); //Encrypting payload
		String serverResponse = "";
	    Map<String, String> paramData = new HashMap<String, String>();

		// URLs containing "direct" or "hosted" get the payload as given; all others get the
		// helper's encrypted form computed above.
		if (url.contains("direct") || url.contains("hosted")) {

			paramData.put("data", jsonPayLoad);

		} else {

	    	paramData.put("data", dataVal);
	    }

		paramData.put("hash", "");
		paramData.put("ts", "");
		JSONObject jsonObject = new JSONObject(paramData);

		try {
	    	 // Lifts StrictMode limits on the calling thread so this blocking call does not fail
	    	 // on the UI thread, where onPostExecute runs it.
	    	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
	    	 				.permitAll().build();
	    	 StrictMode.setThreadPolicy(policy);
	    	 SharedPreferences prefs = activity.getSharedPreferences("prefdata", Activity.MODE_PRIVATE);
	    	 String authString = prefs.getString("authToken",null);
	    	 OkHttpClient client = prepareOKHttpClient();
		
	    	 RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
	    	 Request request = new Request.Builder()
	                 .url(url)
					 .addHeader("Authorization","Bearer "+authString)
					 .addHeader("Content-Type", "application/json")
					 .post(requestBody)
	                 .build();
	    	 	Request copy = request.newBuilder().build();
				final Buffer buffer = new Buffer();
				copy.body().writeTo(buffer);
				buffer.readUtf8();
	    	 	Response response = client.newCall(request).execute();
	    	 	serverResponse  = response.body().string();
	    	 	serverResponse = getPlainResp(serverResponse);
         } catch(Exception e) {
        	 e.getMessage();
         }
		return serverResponse;
	}

	/**
	 * Parses a query-style string by splitting on "&" and then on "=". Keys without "=" map to "",
	 * and pairs with more than one "=" are dropped; for example, "a=1&b&c=2=3" gives {a=1, b=}.
	 */
	private static HashMap<String, String> mapsplit(String s) {

		HashMap<String, String> map = new HashMap<String, String>();
		String[] pairs = s.split("&");
		for (String pair : pairs) {
			String[] keyValue = pair.split("=");
			if (keyValue.length == 1)
				map.put(keyValue[0], "");
			else if (keyValue.length == 2)
				map.put(keyValue[0], keyValue[1]);

		}

		return map;
	}


	/**
	 * Releases the SDK first, then acts on the challenge status. "Y" sets success code "101" and
	 * continues to directPayAPICall, which sends its own callback, hence the early return. "N"
	 * reports "102" and tells the server "R", and any other status falls through and reports
	 * payResult as it stands.
	 */
	@Override
	public void completed(com.ralvolix.sdk.integration.xecure3ds.spec.CompletionEvent completionEvent) {
		releaseThreeDSSdk();
		switch (completionEvent.getTransactionStatus()) {
			case "Y":
				preparePayResult(true, "101", "Authentication/ Account Verification Successful.", "", sdkTransactionID);
				directPayAPICall();
				return;
			case "N":
				preparePayResult(false, "102", "", "Not Authenticated /Account Not Verified; Transaction denied.", sdkTransactionID);
				notifyChallengeResult("R");
				break;
		}

		paymentResponse.getResponse(payResult);
	}

	@Override
	public void cancelled() {
		releaseThreeDSSdk();
		preparePayResult(false, "106", "", "Transaction cancelled by the user.", sdkTransactionID);
		notifyChallengeResult("C");
		paymentResponse.getResponse(payResult);

	}

	@Override
	public void timedout() {
		releaseThreeDSSdk();
		preparePayResult(false, "107", "", "Transaction's maximum timeput reached.", sdkTransactionID);
		notifyChallengeResult("C");
		paymentResponse.getResponse(payResult);
	}

	@Override
	public void protocolError(com.ralvolix.sdk.integration.xecure3ds.spec.ProtocolErrorEvent protocolErrorEvent) {
		releaseThreeDSSdk();
		preparePayResult(false, "108", "", protocolErrorEvent.getErrorMessage().getErrorDescription(), sdkTransactionID);
		notifyChallengeResult("R");
		paymentResponse.getResponse(payResult);
	}

	@Override
	public void runtimeError(com.ralvolix.sdk.integration.xecure3ds.spec.RuntimeErrorEvent runtimeErrorEvent) {
		releaseThreeDSSdk();
		preparePayResult(false, "109", "", runtimeErrorEvent.getErrorMessage(), sdkTransactionID);
		notifyChallengeResult("R");
		paymentResponse.getResponse(payResult);
	}

	/**
	 * The reply is a PaymentResp wrapper whose data field the helper decrypts; the plain text is
	 * also kept in strResp.
	 */
	String getPlainResp(String serverResponse){
		Gson gson = new Gson();
		PaymentResp paymentResp = gson.fromJson(serverResponse, PaymentResp.class);
		strResp = iApiHelper3DS.getDecryptedData(paymentResp.getData());
		return strResp;
	}
	private boolean getSdkProgressDialog(Activity activity) {
		return true;
	}

}
