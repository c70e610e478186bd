/*
 * Serializable page of friend results: a list of FacebookUserInfo entries, a FacebookPaging cursor
 * and a more flag, each exposed by plain accessors and printed together by toString.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

public class FacebookFriendsBean implements Serializable{
	private boolean more;
	public boolean isMore() {
		return more;
	}
	public void setMore(boolean more) {
		this.more = more;
	}
	/**
	 * data and paging are package-private, unlike more, so classes in this package can read or
	 * replace them without the accessors.
	 */
	List<FacebookUserInfo> data;
	FacebookPaging paging;
	
	public List<FacebookUserInfo> getData() {
		return data;
	}
	public void setData(List<FacebookUserInfo> data) {
		this.data = data;
	}
	public FacebookPaging getPaging() {
		return paging;
	}
	public void setPaging(FacebookPaging paging) {
		this.paging = paging;
	}
	@Override
	public String toString() {
		return "FacebookFriendsBean [data=" + data + ", paging=" + paging
				+ ", more=" + more + "]";
	}
	
	
	
}
