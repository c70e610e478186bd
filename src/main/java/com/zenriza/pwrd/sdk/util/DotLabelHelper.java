/*
 * Process-wide holder for the latest unread data from the server, reached through a lazily created
 * singleton. setBean replaces the data, and the label checks search its unread lists for a page
 * id. Until setBean is called, every check returns false.
 */
package com.zenriza.pwrd.sdk.util;

import com.zenriza.pwrd.sdk.util.bean.MqttNewDataBean;
import com.zenriza.pwrd.sdk.util.bean.MqttNewDataItemBean;

import java.util.List;

/**
 * 红点状态：保存服务器返回的各频道未读列表（/mqttuser/get 的 classes）。
 */
public class DotLabelHelper {

	/**
	 * 活动记录按钮的红点在活动频道里的id（点击记录按钮时用同一个id清除）。
	 */
	public static final String ACTIVITY_RECORD_ID = "unread_topic_channel_activity_record";

	private static DotLabelHelper instance;

	public MqttNewDataBean bean;

	private DotLabelHelper() {
	}

	/**
	 * Synchronized, so two threads asking at the same time still get the same instance.
	 */
	public static synchronized DotLabelHelper getInstance() {
		if (instance == null) {
			instance = new DotLabelHelper();
		}
		return instance;
	}

	public void setBean(MqttNewDataBean bean) {
		this.bean = bean;
	}

	/**
	 * 活动记录是否有未读。
	 */
	public boolean activityRecordShowLabel() {
		// The activity record label is looked up inside the activity channel's unread list, not in
		// a channel of its own.
		return bean != null && isTabShowLabel(bean.getUnread_topic_channel_activity(), ACTIVITY_RECORD_ID);
	}

	/**
	 * 未读列表里是否有这个页面id。
	 */
	public static boolean isTabShowLabel(List<MqttNewDataItemBean> unread, String pageId) {
		// A null list or id means there is no label, not an error.
		if (unread == null || pageId == null) {
			return false;
		}
		for (MqttNewDataItemBean item : unread) {
			// Null entries are skipped, and the first entry whose id matches ends the search.
			if (item != null && pageId.equals(item.getId())) {
				return true;
			}
		}
		return false;
	}
}
