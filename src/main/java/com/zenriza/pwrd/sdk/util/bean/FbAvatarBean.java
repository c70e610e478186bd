/*
 * A read-only reply with code and message plus a data block. code is a string, and getData() is
 * null when the reply has no data block.
 */
package com.zenriza.pwrd.sdk.util.bean;

/**
 * v3/getFBAvatar 的结果：data.avatar 是头像地址。
 */
public class FbAvatarBean {

	private String code;
	private String message;
	private Data data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		private String avatar;

		public String getAvatar() {
			return avatar;
		}
	}

}
