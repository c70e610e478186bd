/*
 * Serializable set of five int counters, one per unread topic channel: fb, activity, account, hot
 * game and activity record. Each counter starts at 0 and is read and written through its own
 * accessor. There is no range check, so negative or very large values are stored exactly as given.
 * toString prints all five counters in declaration order, which differs from the order of the
 * accessors.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

public class MqttDataBean implements Serializable{

	/**
	 * The explicit version id lets earlier serialized counters still deserialize after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 6499896646358121948L;

	private int unread_topic_channel_fb;  // fb

	private int unread_topic_channel_activity;  // 活动
	
	private int unread_topic_channel_account;  // 账号
	
	private int unread_topic_channel_hot_game;  // 游戏
	
	private int unread_topic_channel_activity_record;  // 活动记录
	

	public int getUnread_topic_channel_activity_record() {
		return unread_topic_channel_activity_record;
	}

	/**
	 * The parameter is a primitive int, so unlike the list fields of MqttNewDataBean a channel
	 * here can never hold null and always has a count.
	 */
	public void setUnread_topic_channel_activity_record(
			int unread_topic_channel_activity_record) {
		this.unread_topic_channel_activity_record = unread_topic_channel_activity_record;
	}

	public int getUnread_topic_channel_hot_game() {
		return unread_topic_channel_hot_game;
	}

	public void setUnread_topic_channel_hot_game(
			int unread_topic_channel_hot_game) {
		this.unread_topic_channel_hot_game = unread_topic_channel_hot_game;
	}

	public int getUnread_topic_channel_account() {
		return unread_topic_channel_account;
	}

	public void setUnread_topic_channel_account(int unread_topic_channel_account) {
		this.unread_topic_channel_account = unread_topic_channel_account;
	}

	public int getUnread_topic_channel_fb() {
		return unread_topic_channel_fb;
	}

	public void setUnread_topic_channel_fb(int unread_topic_channel_fb) {
		this.unread_topic_channel_fb = unread_topic_channel_fb;
	}

	public int getUnread_topic_channel_activity() {
		return unread_topic_channel_activity;
	}

	public void setUnread_topic_channel_activity(
			int unread_topic_channel_activity) {
		this.unread_topic_channel_activity = unread_topic_channel_activity;
	}

	/**
	 * The output labels each value with its field name, so a log line shows which channel each
	 * count belongs to.
	 */
	@Override
	public String toString() {
		return "MqttDataBean [unread_topic_channel_fb="
				+ unread_topic_channel_fb
				+ ", unread_topic_channel_activity="
				+ unread_topic_channel_activity
				+ ", unread_topic_channel_account="
				+ unread_topic_channel_account
				+ ", unread_topic_channel_hot_game="
				+ unread_topic_channel_hot_game
				+ ", unread_topic_channel_activity_record="
				+ unread_topic_channel_activity_record + "]";
	}

	

	
}
