/*
 * Maps a page name to a native screen. Some names open the web activity with a numeric type, some
 * go through the platform singleton, and order starts the order list screen directly.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Intent;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdOrderListView;

/**
 * 按页面名打开SDK的原生页面（网页通过 nativeOpenPage(name[, data]) 调用；没有data时为-1）。
 * 页面名与小助手菜单和红点频道的名字一致：
 * account 用户中心，activity 活动，activity_record 活动记录，hot_game 热门游戏，
 * fb Facebook社区（data为其页签，缺省1），customer_service 客服，order 订单列表。
 */
public class ActivityControler {

	/**
	 * Every name is compared with the literal on the left, so a null title falls through to the
	 * final branch and is only logged.
	 */
	public static void openPage(Activity activity, String title, int type) {
		if ("account".equals(title)) {
			RITAIPWRDPlatform.getInstance().showDotUser(activity);
		} else if ("activity".equals(title)) {
			openWeb(activity, 0);
		} else if ("activity_record".equals(title)) {
			openWeb(activity, 1);
		} else if ("hot_game".equals(title)) {
			openWeb(activity, 3);
		} else if ("fb".equals(title)) {
			// The -1 sentinel becomes tab 1; any other value is passed on unchanged.
			RITAIPWRDPlatform.getInstance().showFacebookCommunityView(activity, type == -1 ? 1 : type);
		} else if ("customer_service".equals(title)) {
			RITAIPWRDPlatform.getInstance().showCustomerService(activity);
		} else if ("order".equals(title)) {
			activity.startActivity(new Intent(activity, ZenrizaPwrdOrderListView.class));
		} else {
			LogUtil.debugLog("未知页面 " + title);
		}
	}

	private static void openWeb(Activity activity, int type) {
		// The web activity receives the page kind through the "type" int extra: 0, 1 or 3 from the
		// branches above.
		Intent intent = new Intent(activity, ZenriZaPwrdSdkWebActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
}
