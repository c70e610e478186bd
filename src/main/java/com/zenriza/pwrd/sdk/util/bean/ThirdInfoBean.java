package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 账号绑定的第三方：third_type "fb"/"google"，username是第三方的名字。
 */
public class ThirdInfoBean implements Serializable {

	private String third_type;
	private String username;

	public String getThird_type() {
		return third_type;
	}

	public String getUsername() {
		return username;
	}

}
