/*
 * Posts payment data to a caller-given path under SdkConstants.BASE_URL and returns the "data"
 * field of the reply through IPaymentResponse.setPayMethodResp, with false for success and true
 * for an error. The request carries the bearer token that the authentication call stored in the
 * "prefdata" preferences, read when Volley sends it. The context, data and path of the last call
 * are kept in fields. A fresh Volley queue is made for each request and stopped once that request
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
import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.IPaymentResponse;
import com.ralvolix.sdk.model.PaymentResp;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayMethodService {

	IPaymentResponse		updateResponse;
	String						paymentDataD;
	Context						contextD;
	String						urlD;

	/**
	 * Passes a prepared response straight to setPaymentResp, flagged as an error, without sending
	 * any request.
	 */
	void setAuthResp(EnvBase.PayChannel callType, String strResp) {
		updateResponse.setPaymentResp(strResp, callType, true);
	}

	public PayMethodService(IPaymentResponse updateResponse) {
		this.updateResponse = updateResponse;
	}

	public void callPayMethodApi(final Context context, String paymentData, final String url, boolean validate, String strResp, String language) {
		this.contextD = context;
		this.paymentDataD = paymentData;
		this.urlD = url;
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.addRequestFinishedListener(request -> queue.stop());

		Map<String, String> params = new HashMap<>();
		params.put("data", paymentData);
		// ts is the current time in milliseconds, so two calls with the same data still send
		// different bodies.
		params.put("ts", String.valueOf(System.currentTimeMillis()));

		JSONObject jsonObject = new JSONObject(params);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SdkConstants.BASE_URL + url, jsonObject,
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        Gson gson = new Gson();
				        // The reply JSON is turned back into text so Gson can map it onto
				        // PaymentResp; only its getData() value reaches the caller.
				        PaymentResp paymentResp = gson.fromJson(response.toString(), PaymentResp.class);
				        updateResponse.setPayMethodResp(paymentResp.getData(), false);
			        }
		        },

		        new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        try {
					        // If no HTTP response exists, this throws and the catch reports "105 "
					        // plus the message.
					        String errorMessage = new String(error.networkResponse.data, "utf-8");
					        updateResponse.setPayMethodResp(errorMessage, true);
				        }
				        catch (Exception e) {
					        e.printStackTrace();
					        updateResponse.setPayMethodResp("105 " + e.getMessage(), true);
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

		// 30 s per attempt with Volley's default retries and backoff; caching is off, so replies
		// are not stored in Volley's cache.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
		        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
		        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)).setShouldCache(false);
		queue.add(jsonObjectRequest);
	}

}
