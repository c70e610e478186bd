/*
 * Debug logging under one tag, controlled by a public static switch that is off by default.
 */
package com.zenriza.pwrd.sdk.util;

import android.util.Log;

/**
 * 日志工具：只有printFalg为true时才输出调试日志。
 */
public class LogUtil {

	private static final String TAG = "ZenriZaPwrdSdk";

	/**
	 * 是否输出日志（游戏和用户中心可以切换）。
	 */
	public static boolean printFlag = false;

	public static void debugLog(String msg) {
		if (printFlag) {
			// valueOf turns a null message into the text "null", so the logging call always gets a
			// string.
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
