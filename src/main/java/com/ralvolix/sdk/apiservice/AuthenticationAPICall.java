/*
 * Talks to the authentication endpoint at SdkConstants.BASE_URL plus APIServiceConfig.AUTH_URL and
 * keeps the bearer token in the private "prefdata" SharedPreferences under "authToken".
 * callAuthaPI posts the merchant id together with the value set through setStrENC, then stores the
 * token from the reply. The other service classes read that token when their requests are sent.
 * deleteToken sends a DELETE and blanks the stored token on success. Results and errors go back
 * through the IAuthResponse given to the constructor, and each call builds its own Volley queue
 * that stops once its single request finishes.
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
import com.ralvolix.sdk.config.APIServiceConfig;
import com.ralvolix.sdk.config.SdkConstants;
import com.ralvolix.sdk.integration.IAuthResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class will be to making authentication api calls
 */
public class AuthenticationAPICall {

	/**
	 * Receives every result of this class; only the public constructor sets it.
	 */
	IAuthResponse								authResponse;
	/**
	 * Sent as the "auth" field by callAuthaPI, so it stays null in the request until setStrENC is
	 * called.
	 */
	private String								strENC;

	public AuthenticationAPICall(IAuthResponse response) {
		this.authResponse = response;
	}

	AuthenticationAPICall() {
	}

	public void deleteToken(final Context context) {

		// Each call owns a fresh queue, and the listener stops it after its one request finishes,
		// whether that request succeeded or failed, so no queue threads stay running.
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.addRequestFinishedListener(request -> queue.stop());

		String url = SdkConstants.BASE_URL + APIServiceConfig.AUTH_URL;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.DELETE, url, null,
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        SharedPreferences sharedPref = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
				        SharedPreferences.Editor editor = sharedPref.edit();
				        // An empty string, not removal, marks the token as gone, so later requests
				        // build the header "Bearer " with nothing after it.
				        editor.putString("authToken", "");
				        editor.apply();
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        try {
					        // With no HTTP reply, networkResponse is null and this line throws, so
					        // the catch reports "1007 " plus the exception message instead.
					        String errorMessage = new String(error.networkResponse.data, "utf-8");
					        authResponse.setAuthResponse(false, errorMessage);
				        }
				        catch (Exception e) {
					        e.printStackTrace();
					        String errorMessage = "1007 " + e.getMessage();
					        authResponse.setAuthResponse(false, errorMessage);
				        }

			        }
		        }) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Volley calls getHeaders when it sends the request, so the token used is whatever
				// is stored at that moment, not when deleteToken was called.
				SharedPreferences sharedPref = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
				String authToken = sharedPref.getString("authToken", null);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=utf-8");
				headers.put("Authorization", "Bearer " + authToken);
				return headers;
			}
		};
		queue.add(jsonObjectRequest);

	}

	/**
	 * Posts {user: authMerchantId, auth: strENC}, so setStrENC must be called first. A non-null
	 * action sends success to the query callback.
	 */
	public void callAuthaPI(final Context context, String authMerchantId, final String action) {

		RequestQueue queue = Volley.newRequestQueue(context);
		queue.addRequestFinishedListener(request -> queue.stop());

		String url = SdkConstants.BASE_URL + APIServiceConfig.AUTH_URL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", authMerchantId);
		params.put("auth", getStrENC());

		JSONObject jsonObject = new JSONObject(params);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        try {

					        SharedPreferences sharedPref = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
					        SharedPreferences.Editor editor = sharedPref.edit();
					        // Throws JSONException if the reply has no "token" key; the catch
					        // turns that into a "1008 " failure, which always goes to
					        // setAuthResponse.
					        editor.putString("authToken", response.get("token").toString());
					        editor.apply();
					        // Success goes to the query callback for any non-null action, while
					        // the error path below sends to it only when action equals
					        // APIServiceConfig.QUERY_ACTION.
					        if(action != null) {
						        AuthenticationAPICall.this.authResponse.setAuthResponseForQuery(true, null);
					        }else{
						        AuthenticationAPICall.this.authResponse.setAuthResponse(true, null);
					        }
				        }
				        catch (JSONException e) {
					        e.printStackTrace();
					        AuthenticationAPICall.this.authResponse.setAuthResponse(false, "1008 " + e.getMessage());
				        }
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        try {
					        // A null networkResponse means no HTTP reply arrived, such as on a
					        // timeout or lost connection, so a fixed message replaces the body.
					        if (error.networkResponse == null) {
						        if(action != null && action.equals(APIServiceConfig.QUERY_ACTION)) {
							        AuthenticationAPICall.this.authResponse.setAuthResponseForQuery(false, "Something Went Wrong!");
						        }else{
							        AuthenticationAPICall.this.authResponse.setAuthResponse(false, "Something Went Wrong!");
						        }
					        }

					        else {
						        if(action != null && action.equals(APIServiceConfig.QUERY_ACTION)) {
							        String errorMessage = new String(error.networkResponse.data, StandardCharsets.UTF_8);
							        AuthenticationAPICall.this.authResponse.setAuthResponseForQuery(false, errorMessage);
						        }else{
							        String errorMessage = new String(error.networkResponse.data, StandardCharsets.UTF_8);
							        AuthenticationAPICall.this.authResponse.setAuthResponse(false, errorMessage);
						        }
					        }
				        }
				        catch (Exception ignored) {
				        }
			        }
		        });

		// 30 s per attempt with Volley's default retry count and backoff, so a slow login request
		// may be sent more than once.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
		        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
		        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(jsonObjectRequest);

	}

	String getStrENC() {
		return strENC;
	}

	public void setStrENC(String strENC) {
		this.strENC = strENC;
	}
}
