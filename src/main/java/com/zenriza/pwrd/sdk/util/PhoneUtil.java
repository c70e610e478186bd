/*
 * Static, stateless helpers that read device facts from the platform: display metrics come from
 * the context's resources, OS release and model come from Build, and identifiers come from the
 * telephony and Wi-Fi services. The identifier getters catch any exception, log it and return
 * null, so callers must handle null rather than catch anything themselves.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息：屏幕尺寸和密度、系统版本、机型、IMEI、MAC、横竖屏。
 */
public class PhoneUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 3 dp at density 1.5 is 4.5, plus 0.5 gives 5; 10 dp gives 15.5, which the cast cuts to
		// 15.
		return (int) (dpValue * getDisplayDensity(context) + 0.5f);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDisplayDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 系统版本号，例如 "6.0"。
	 */
	public static String getSDKVersionName() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 机型。
	 */
	public static String getPhoneType() {
		return Build.MODEL;
	}

	/**
	 * 没有权限或没有电话功能时返回null。
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			LogUtil.debugLog("getIMEI " + e);
			return null;
		}
	}

	/**
	 * 取不到时返回null。
	 */
	public static String getLocalMacAddress(Context context) {
		try {
			// The manager is taken from the application context, so it is not tied to the lifetime
			// of the caller's Activity.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			LogUtil.debugLog("getLocalMacAddress " + e);
			return null;
		}
	}

	/**
	 * 是否横屏。
	 */
	public static boolean isScreenChange(Context context) {
		// Only ORIENTATION_LANDSCAPE gives true; portrait and an undefined orientation both give
		// false.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
