package com.ralvolix.sdk.integration.xecure3ds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a phone number; the fields map to the JSON keys "cc" and "subscriber".
 */
class Phone {

	@SerializedName("cc")
	@Expose
	private String cc;
	@SerializedName("subscriber")
	@Expose
	private String subscriber;

	/**
	 * @return The cc
	 */
	public String getCc() {
		return cc;
	}

	/**
	 * @param cc The cc
	 */
	public void setCc(String cc) {
		this.cc = cc;
	}

	/**
	 * @return The subscriber
	 */
	public String getSubscriber() {
		return subscriber;
	}

	/**
	 * @param subscriber The subscriber
	 */
	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

}
