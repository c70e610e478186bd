/*
 * A single read-only id string, null when absent.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 一条未读：id是页面id（ActivityConfigItemBean的id）或频道名。
 */
public class MqttNewDataItemBean implements Serializable {

	private String id;

	public String getId() {
		return id;
	}

}
