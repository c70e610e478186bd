package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 网页 nativeOpenCard 传来的页签列表。
 */
public class WebDataBean implements Serializable {

	private List<ActivityConfigItemBean> pages;

	public List<ActivityConfigItemBean> getPages() {
		return pages;
	}

}
