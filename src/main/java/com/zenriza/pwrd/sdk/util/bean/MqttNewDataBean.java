/*
 * Serializable per-channel unread data that holds lists of MqttNewDataItemBean instead of int
 * counts, for three channels: account, fb and activity. Unlike MqttDataBean, it has no hot game or
 * activity-record channel and no toString, so printing it gives the default class name and hash
 * text. Each list is null until set and is kept by reference.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

public class MqttNewDataBean implements Serializable{
	
	private static final long serialVersionUID = 4321951639032025471L;
	
	private List<MqttNewDataItemBean> unread_topic_channel_account;  // 账号
	
	private List<MqttNewDataItemBean> unread_topic_channel_fb;  // fb
	
	private List<MqttNewDataItemBean> unread_topic_channel_activity;  // 活动

	public List<MqttNewDataItemBean> getUnread_topic_channel_account() {
		return unread_topic_channel_account;
	}

	public void setUnread_topic_channel_account(
			List<MqttNewDataItemBean> unread_topic_channel_account) {
		this.unread_topic_channel_account = unread_topic_channel_account;
	}

	public List<MqttNewDataItemBean> getUnread_topic_channel_fb() {
		return unread_topic_channel_fb;
	}

	public void setUnread_topic_channel_fb(
			List<MqttNewDataItemBean> unread_topic_channel_fb) {
		this.unread_topic_channel_fb = unread_topic_channel_fb;
	}

	public List<MqttNewDataItemBean> getUnread_topic_channel_activity() {
		return unread_topic_channel_activity;
	}

	public void setUnread_topic_channel_activity(
			List<MqttNewDataItemBean> unread_topic_channel_activity) {
		this.unread_topic_channel_activity = unread_topic_channel_activity;
	}
	

}
