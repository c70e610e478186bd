/*
 * Holds only a title, exposed read-only; it is null when not filled.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 活动列表的一项。
 */
public class ActivityItemBean implements Serializable {

	private String title;

	public String getTitle() {
		return title;
	}

}
