/*
 * A read-only title and start time. start_date is a primitive long, so an absent value reads as 0.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 一条公告：start_date是毫秒时间。
 */
public class AnnouncementResponse implements Serializable {

	private String title;
	private long start_date;

	public String getTitle() {
		return title;
	}

	public long getStart_date() {
		return start_date;
	}

}
