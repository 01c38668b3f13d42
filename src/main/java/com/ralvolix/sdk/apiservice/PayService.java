/*
 * Sends the payment calls: callPayApi starts a payment and, for the WEBVIEW channel, opens
 * PaySdkWebView with the reply; callPayMethodApi posts to a caller-given path with a timestamp;
 * callMemberPay fetches a member-pay token from APIServiceConfig.MEMBERPAY_URL. All three read the
 * bearer token from the "prefdata" preferences at send time and report through the
 * IPaymentResponse from the constructor, with true marking an error. callPayApi and
 * callPayMethodApi resend themselves on a "Tag mismatch!" error, counted in the static apiCount.
 * Each request gets its own Volley queue, stopped once that request finishes.
 */
package com.ralvolix.sdk.apiservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralvolix.sdk.config.APIServiceConfig;
import com.ralvolix.sdk.config.ConfigurationManager;
import com.ralvolix.sdk.config.SdkConstants;
import com.ralvolix.sdk.enums.EnvBase.PayChannel;
import com.ralvolix.sdk.integration.IPaymentResponse;
import com.ralvolix.sdk.integration.PaySdkWebView;
import com.ralvolix.sdk.model.PaymentResp;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This Class will be to making payment api calls
 */
public class PayService {

	IPaymentResponse		updateResponse;
	/**
	 * These fields hold the context, data, path and channel of the latest callPayApi or
	 * callPayMethodApi call.
	 */
	String						paymentDataD;
	Context						contextD;
	String						urlD;
	PayChannel					callTypeD;
	/**
	 * This counter is static, so it is shared by every PayService and by both callPayApi and
	 * callPayMethodApi. It counts the Tag-mismatch resends of one request, at most two, and is
	 * reset once that request ends in a result or a reported error.
	 */
	public static int						apiCount = 0;

	/**
	 * Delivers a ready response as an error without sending anything.
	 */
	public void setAuthResp(PayChannel callType, String strResp) {
		updateResponse.setPaymentResp(strResp, callType, true);
	}

	public PayService(IPaymentResponse updateResponse) {
		this.updateResponse = updateResponse;
	}

	public void callPayApi(final Context context, String paymentData, final PayChannel callType, final String url, boolean validate, String strResp,
	        final boolean showCloseBtn, final boolean showHeader,final String webViewClosePrompt, final String webViewLang) {
		this.contextD = context;
		this.paymentDataD = paymentData;
		this.callTypeD = callType;
		this.urlD = url;
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.addRequestFinishedListener(request -> queue.stop());

		Map<String, String> params = new HashMap<>();
		params.put("data", paymentData);
		// hash and ts are sent as empty strings here, unlike callPayMethodApi, which stamps ts
		// with the current time.
		params.put("hash", "");
		params.put("ts", "");

		JSONObject jsonObject = new JSONObject(params);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SdkConstants.BASE_URL + url, jsonObject,
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {

				        // A success ends any Tag-mismatch resend chain, so the shared counter
				        // starts from zero for the next request.
				        apiCount = 0;
				        Gson gson = new Gson();
				        PaymentResp paymentResp = gson.fromJson(response.toString(), PaymentResp.class);
				        // Only DIRECT and WEBVIEW are handled; for any other channel a success
				        // produces no callback.
				        switch (callType) {
				        case DIRECT:
					        updateResponse.setPaymentResp(paymentResp.getData(), callType, false);
					        break;
				        // WEBVIEW results go to PaySdkWebView as intent extras rather than to
				        // updateResponse.
				        case WEBVIEW:
					        Intent intent = new Intent(context, PaySdkWebView.class);
					        // The context may not be an Activity, and Android needs this flag to
					        // start an activity from such a context.
					        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        intent.putExtra("hostedResponse", paymentResp.getData()); //response
					        intent.putExtra("showCloseButton", showCloseBtn);
					        intent.putExtra("showToolbar", showHeader);
					        intent.putExtra("webViewClosePrompt",webViewClosePrompt);
					        context.startActivity(intent);
					        break;
				        }
			        }
		        },
		        new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        // A Tag-mismatch error is resent, and only its last answer reaches the caller.
				        if (error.toString().contains("Tag mismatch!") && apiCount < 2) {
					        // Trace: the first mismatch raises the count from 0 to 1 and resends,
					        // the second from 1 to 2 and resends, and the third fails the check,
					        // so one payment is sent at most three times before the error is
					        // reported.
					        apiCount = apiCount + 1;
					        // The resend reuses the same data, path, channel and display options
					        // and creates its own new queue.
					        callPayApi(context, paymentData, callType, url, true, null, showCloseBtn, showHeader, webViewClosePrompt, webViewLang);
					        return;
				        }
				        apiCount = 0;
				        try {
					        // A timeout has no HTTP body, so a JSON error is built from the
					        // SdkConstants values for prc, src, successCode and errMsg.
					        if(error instanceof TimeoutError) {
						        JSONObject errObject = new JSONObject();
						        errObject.put("prc",SdkConstants.PRC);
						        errObject.put("src",SdkConstants.TIMEOUT_SRC);
						        errObject.put("successCode",SdkConstants.KEY_FAIL_SUCCESS_CODE);
						        errObject.put("errMsg", SdkConstants.TIMEOUT_ERR_MSG);
						        updateResponse.setPaymentResp(errObject.toString(), callType, true);
					        }
					        else {
						        // Any other error with no HTTP reply throws here, and the catch
						        // reports "101 " plus the message.
						        updateResponse.setPaymentResp(new String(error.networkResponse.data, StandardCharsets.UTF_8), callType, true);
					        }
				        }
				        catch (Exception e) {
					        e.printStackTrace();
					        updateResponse.setPaymentResp("101 " + e.getMessage(), callType, true);
				        }
			        }
		        }) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				SharedPreferences sharedPref = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
				String authToken = sharedPref.getString("authToken", null);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=utf-8");
				headers.put("Authorization", "Bearer " + authToken);
				switch (callType) {
				case DIRECT:

					break;
				case WEBVIEW:
					// Only WEBVIEW requests send Accept-Language, taken from webViewLang.
					headers.put("Accept-Language", webViewLang);
					break;
				}
				return headers;
			}
		};

		// The timeout comes from ConfigurationManager.timeoutIntervals and Volley makes no
		// retries, so the Tag-mismatch path is the only resend.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(ConfigurationManager.timeoutIntervals,
		        0,
		        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)).setShouldCache(false);
		queue.add(jsonObjectRequest);
	}

	public void callPayMethodApi(final Context context, String paymentData, final PayChannel callType, final String url, boolean validate, String strResp,final String language) {
		// If validate is false, no request is made and strResp is delivered as an error.
		if (!validate) {
			updateResponse.setPaymentResp(strResp, callType, true);
			return;
		}
		this.contextD = context;
		this.paymentDataD = paymentData;
		this.callTypeD = callType;
		this.urlD = url;
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.addRequestFinishedListener(request -> queue.stop());

		Map<String, String> params = new HashMap<>();
		params.put("data", paymentData);
		// Stamped with the current time in milliseconds, so each resend carries a new ts.
		params.put("ts", String.valueOf(System.currentTimeMillis()));

		JSONObject jsonObject = new JSONObject(params);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SdkConstants.BASE_URL + url, jsonObject,

		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        apiCount = 0;
				        Gson gson = new Gson();
				        PaymentResp paymentResp = gson.fromJson(response.toString(), PaymentResp.class);
				        // Only DIRECT replies are delivered; for any other channel a success
				        // produces no callback.
				        switch (callType) {
				        case DIRECT:
					        updateResponse.setPaymentResp(paymentResp.getData(), callType, false);
					        break;
				        }
			        }
		        },

		        new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        // A Tag-mismatch error is resent through this method, and only its last
				        // answer reaches the caller.
				        if (error.toString().contains("Tag mismatch!") && apiCount < 2) {
					        apiCount = apiCount + 1;
					        // validate is passed as true so the resend skips the early return at
					        // the top of this method.
					        callPayMethodApi(context, paymentData, callType, url, true, null, language);
					        return;
				        }
				        apiCount = 0;
				        try {
					        // With no HTTP reply this throws, and the catch reports "102 " plus
					        // the message.
					        String errorMessage = new String(error.networkResponse.data, "utf-8");
					        updateResponse.setPaymentResp(errorMessage, callType, true);
				        }
				        catch (Exception e) {
					        e.printStackTrace();
					        updateResponse.setPaymentResp("102 " + e.getMessage(), callType, true);
				        }
			        }
		        }) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				SharedPreferences sharedPref = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
				String authToken = sharedPref.getString("authToken", null);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=utf-8");
				headers.put("Authorization", "Bearer " + authToken);
				switch (callType) {
				case DIRECT:

					break;
				}
				return headers;
			}
		};

		// 30 s per attempt and no Volley retries; caching is off.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
		        0,
		        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)).setShouldCache(false);
		queue.add(jsonObjectRequest);
	}

	/**
	 * Unlike the other two calls, this one has no Tag-mismatch resend and leaves apiCount
	 * untouched.
	 */
	public void callMemberPay(final Context context, String paymentData, String url, final PayChannel callType, boolean validate, String strResp) {
		// When validate is false no request is made and strResp goes back as an error.
		if (!validate) {
			updateResponse.setPaymentResp(strResp, callType, true);
			return;
		}
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.addRequestFinishedListener(request -> queue.stop());

		Map<String, String> params = new HashMap<>();
		params.put("data", paymentData);
		params.put("hash", "");
		params.put("ts", "");

		JSONObject jsonObject = new JSONObject(params);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SdkConstants.BASE_URL + APIServiceConfig.MEMBERPAY_URL, jsonObject,
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        Gson gson = new Gson();
				        PaymentResp paymentResp = gson.fromJson(response.toString(), PaymentResp.class);
				        // Success goes to setMemberPayToken, while every failure uses
				        // setPaymentResp with the caller's channel.
				        updateResponse.setMemberPayToken(paymentResp.getData());
			        }
		        },

		        new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        try {
					        // With no HTTP reply this throws, so the catch reports "103 " plus the
					        // message.
					        String errorMessage = new String(error.networkResponse.data, "utf-8");
					        updateResponse.setPaymentResp(errorMessage, callType, true);
				        }
				        catch (Exception e) {
					        e.printStackTrace();
					        updateResponse.setPaymentResp("103 " + e.getMessage(), callType, true);
				        }
			        }
		        }) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				SharedPreferences sharedPref = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
				String authToken = sharedPref.getString("authToken", null);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=utf-8");
				headers.put("Authorization", "Bearer " + authToken);
				return headers;
			}
		};

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
		        0,
		        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)).setShouldCache(false);
		queue.add(jsonObjectRequest);
	}

}
