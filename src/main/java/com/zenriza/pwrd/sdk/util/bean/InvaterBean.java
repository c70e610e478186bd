/*
 * A write-only pair of id and name; the field names fb_id and fb_name are the JSON keys.
 */
package com.zenriza.pwrd.sdk.util.bean;

/**
 * 被邀请的Facebook好友（Gson转json发给服务器）。
 */
public class InvaterBean {

	private String fb_id;
	private String fb_name;

	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}

	public void setFb_name(String fb_name) {
		this.fb_name = fb_name;
	}

}
