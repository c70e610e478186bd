/*
 * A write-only request body: it has only setters and no getters, so it is read only by
 * serialization. Each field name is the JSON key that is sent; for example, setGame_id fills
 * "game_id". Renaming a field changes the key the server receives.
 */
package com.zenriza.pwrd.sdk.util.bean;

/**
 * 账号请求体（Gson转json后RSA加密）。没设置的字段保持null，Gson不输出。
 */
public class AuLoginBean {

	private String mobile;
	private String pswd;
	private String game_id;
	private String fb_id;
	private String locale;
	private String token;
	private String oldpswd;
	private String newpswd;
	private String user_id;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPswd(String pswd) {
		this.pswd = pswd;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setOldpswd(String oldpswd) {
		this.oldpswd = oldpswd;
	}

	public void setNewpswd(String newpswd) {
		this.newpswd = newpswd;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
