/*
 * A read-only picture holder. Check getData() for null before reading the URL, because data may be
 * absent.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * Graph 的 picture：data.url 是头像地址。
 */
public class FacebookPicture implements Serializable {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {

		private String url;

		public String getUrl() {
			return url;
		}
	}

}
