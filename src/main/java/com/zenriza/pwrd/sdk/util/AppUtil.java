/*
 * Static wrappers around Context and PackageManager. They read this app's name, icon and version,
 * check whether another package is installed, launch it, and open its store page. The methods hold
 * no state.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用信息：包名、应用名、图标、版本，以及其他应用的检测、启动和商店页面。
 */
public class AppUtil {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getAppName(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.getApplicationLabel(context.getApplicationInfo()).toString();
	}

	public static int getAppIconId(Context context) {
		return context.getApplicationInfo().icon;
	}

	/**
	 * 取不到版本时返回""。
	 */
	public static String getVersionName(Context context) {
		try {
			// versionName can be null in the package info, so null and a missing package both
			// produce "".
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isInstallApp(Activity activity, String packageName) {
		// An empty or null name returns false before asking PackageManager.
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// The call is made only for its exception: a package that is not installed throws
			// NameNotFoundException, which becomes false.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApk(Activity activity, String packageName) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity. That case is logged and nothing is started.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			LogUtil.debugLog("无法启动应用 " + packageName);
			return;
		}
		activity.startActivity(intent);
	}

	/**
	 * 打开Google Play的应用页；没有商店应用时用浏览器打开网页版。
	 */
	public static void openGooglePlay(Activity activity, String packageName) {
		try {
			// The market: scheme is handled only by a store app. When none is installed,
			// startActivity throws ActivityNotFoundException and the https page is opened instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
