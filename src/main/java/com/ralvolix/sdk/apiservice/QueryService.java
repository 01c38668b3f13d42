/*
 * Queries a payment's status by posting the data to a caller-given path under
 * SdkConstants.BASE_URL with the stored bearer token. It reports through
 * IPaymentResponse.setQueryResp, with false for a reply and true for an error. On a "Tag
 * mismatch!" error it calls itself again, up to two extra times, counted in a static apiCount kept
 * apart from PayService's. Each request gets a fresh Volley queue that stops after that request
 * finishes.
 */
package com.ralvolix.sdk.apiservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralvolix.sdk.config.SdkConstants;
import com.ralvolix.sdk.enums.EnvBase.PayChannel;
import com.ralvolix.sdk.integration.IPaymentResponse;
import com.ralvolix.sdk.model.PaymentResp;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This Class will be to making query payment status api calls
 */
public class QueryService {
	private static final String TAG = "QueryService";
	IPaymentResponse updateResponse;
	String paymentDataD;
	Context contextD;
	String urlD;
	PayChannel callTypeD;
	/**
	 * Static, so every QueryService shares it; a success or a reported error resets it to zero.
	 */
	public static int apiCount = 0;

	/**
	 * Sends a ready response to setPaymentResp as an error, bypassing the query callback.
	 */
	void setAuthResp(PayChannel callType, String strResp) {
		updateResponse.setPaymentResp(strResp, callType, true);
	}

	public QueryService(IPaymentResponse updateResponse) {
		this.updateResponse = updateResponse;
	}

	public void callQueryApi(final Context context, String paymentData, String url, boolean validate, String strResp) {
		this.contextD = context;
		this.paymentDataD = paymentData;
		this.urlD = url;
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.addRequestFinishedListener(request -> queue.stop());

		Map<String, String> params = new HashMap<>();
		params.put("data", paymentData);
		// hash and ts are sent as empty strings.
		params.put("hash", "");
		params.put("ts", "");

		JSONObject jsonObject = new JSONObject(params);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SdkConstants.BASE_URL + url, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						apiCount = 0;
						Gson gson = new Gson();
						// Only the data field of the parsed reply is passed on.
						PaymentResp paymentResp = gson.fromJson(response.toString(), PaymentResp.class);
						updateResponse.setQueryResp(paymentResp.getData(),  false);

					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A Tag-mismatch error is resent, and only its last answer is reported.
						if (error.toString().contains("Tag mismatch!") && apiCount < 2) {
							// Trace: counts 0 and 1 allow a resend, so at most three sends happen
							// before the third error is reported and the count returns to 0.
							apiCount = apiCount + 1;
							callQueryApi(context, paymentData, url, true, null);
							return;
						}
						apiCount = 0;
						try {
							// With no HTTP response this throws, and the catch reports "104 " plus
							// the message.
							String errorMessage = new String(error.networkResponse.data, "utf-8");
							updateResponse.setQueryResp(errorMessage,  true);
						} catch (Exception e) {
							e.printStackTrace();
							updateResponse.setQueryResp("104 " + e.getMessage(),  true);
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Read when Volley sends the request, so a token stored by the authentication call
				// just before is used.
				SharedPreferences sharedPref = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
				String authToken = sharedPref.getString("authToken", null);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=utf-8");
				headers.put("Authorization", "Bearer " + authToken);
				return headers;
			}
		};

		// 30 s per attempt and no Volley retries, so the only resends are the Tag-mismatch ones;
		// caching is off.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)).setShouldCache(false);
		queue.add(jsonObjectRequest);
	}

}
