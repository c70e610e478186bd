/*
 * A read-only tab entry: no constructor or setter writes its fields, so they are filled from
 * outside, and an absent open reads as false.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 活动中心的一个页签：id（红点用）、name（页签文字）、url（网页地址）、open（起始页签）。
 */
public class ActivityConfigItemBean implements Serializable {

	private String id;
	private String name;
	private String url;
	private boolean open;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public boolean isOpen() {
		return open;
	}

}
