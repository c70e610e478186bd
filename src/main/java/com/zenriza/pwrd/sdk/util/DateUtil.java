/*
 * Stateless helpers for checking digit strings and formatting millisecond timestamps as dates.
 */
package com.zenriza.pwrd.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 是否全是数字（空串不是）。
	 */
	public static boolean isNumber(String str) {
		// matches needs the whole string to be digits, so "12a" and "-1" are false.
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * 毫秒时间转成 年-月-日。
	 */
	public static String getFormatTimeByYear(long time) {
		// The formatter uses the default locale and time zone, so the same time can print as a
		// different day on different devices.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
	}
}
