/*
 * Read-only profile fields. All are strings, including birthday and gender, kept as received with
 * no parsing; absent fields stay null.
 */
package com.zenriza.pwrd.sdk.util.bean;

/**
 * Facebook Graph "me" 的结果。
 */
public class FacebookUserBean {

	private String id;
	private String name;
	private String email;
	private String gender;
	private String birthday;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

}
