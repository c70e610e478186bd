/*
 * Encodes without line breaks, while decoding with DEFAULT also accepts input that contains line
 * breaks.
 */
package com.zenriza.pwrd.sdk.util;

import android.util.Base64;

/**
 * Base64编码/解码（编码结果不换行）。
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
