/*
 * Serializable holder for two string settings, a dev key and an app id, with plain accessors and a
 * toString that prints both values.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

public class AppsFlyerBean implements Serializable{
	private String apps_flyer_dev_key;
	private String apple_app_id;
	public String getApps_flyer_dev_key() {
		return apps_flyer_dev_key;
	}
	public void setApps_flyer_dev_key(String apps_flyer_dev_key) {
		this.apps_flyer_dev_key = apps_flyer_dev_key;
	}
	public String getApple_app_id() {
		return apple_app_id;
	}
	public void setApple_app_id(String apple_app_id) {
		this.apple_app_id = apple_app_id;
	}
	/**
	 * The dev key is printed verbatim, so logging this object writes the key value into the log.
	 */
	@Override
	public String toString() {
		return "AppsFlyerBean [apps_flyer_dev_key=" + apps_flyer_dev_key
				+ ", apple_app_id=" + apple_app_id + "]";
	}
	
}
