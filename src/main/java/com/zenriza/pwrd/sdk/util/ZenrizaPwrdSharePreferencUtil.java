/*
 * Persists SDK settings, session values and cached server responses in one private
 * SharedPreferences file, named by appending "share" to AppUtil.getPackageName(context). Every
 * accessor is a static method that reopens that file from the given Context, so the class keeps no
 * state of its own; the shared state is the file itself, and each getter reads back what the
 * setter with the same key constant wrote. Most writes use commit(), which writes to disk before
 * returning, while saveHotGameUrl, saveOrderUrl, saveActivityData and savePagesConfigJsonUrl use
 * apply(), which updates memory at once and writes to disk in the background. Getters return a
 * fixed default when a key is absent, and getHotGameUrl and getOrderUrl turn their stored JSON
 * into ActivityConfigBean with Gson.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigItemBean;

import java.util.List;

/**
 * SharePreference
 *
 */
public class ZenrizaPwrdSharePreferencUtil {

	/**
	 * The file name is built on every call from the package name returned by
	 * AppUtil.getPackageName followed by this string, so all accessors below share one file only
	 * as long as that name stays the same.
	 */
	public static final String PREFERENCES_NAME = "share";
	/**
	 * The string value of each constant, not its field name, is the key on disk; changing a value
	 * makes data stored under the old string unreachable through these accessors, since nothing
	 * here moves entries from old keys to new ones.
	 */
	public static final String FIRST_LOGIN = "first_login";
	public static final String HEADER_LOCATION = "headlocation";
	public static final String ORDER_URL = "order_url";
	public static final String HOT_GAME_URL = "hot_game_url";
	public static final String HOT_GAME_STATE_OPEN = "hot_game_state_open";
	public static final String PAGESCONFIGJSON_URL = "pagesConfigJson_url";
	public static final String FIRST_FAST = "first_fast";
	public static final String IS_WORLD = "is_world";
	public static final String IS_OPEN_LOGIN = "is_open_login";
	public static final String PAY_KEY = "pay_key";
	public static final String LOGIN_KEY = "login_key";
	public static final String INSTALL_KEY = "install";
	public static final String PAY_TEST = "pay_test";
	public static final String PAY_TYPE = "pay_type";
	public static final String ISSHOWLOG = "ISSHOWLOG";
	public static final String CURRENCY_CODE = "currency_code";
	public static final String LOCATION = "location";
	public static final String REFRESH_TOKEN = "refreshtoken";
	public static final String ID = "id";
	public static final String AVATAR = "avatar";
	public static final String PUB_KEY = "pubkey";
	public static final String PERMISSION_RESULT = "permission_result";// 6.0权限请求结果
	public static final String MENU_STATE = "menu";
	public static final String ACTIVITY_STATE = "activity";
	public static final String RECOVER_CODE = "recoverCode";
	public static final String PLAYERID = "playerid";
	public static final String AU_FBBIND = "au_fb_bind";
	public static final String AU_HEAD = "au_head";
	public static final String AU_URL = "auurl";
	public static final String FB_HEAD = "fb_head";
	public static final String UPLOAD_PICTURE_URL = "upload_pictrue_url";
	public static final String AD = "ad";
	public static final String SHARE_NUM = "share_num";
	public static final String ACTIVITY_DATA = "activity_data";
	public static final String INVITED_FRIEND_LIST = "invited_friend_list";
	public static final String PAY_URL = "pay_url";// 第三方地址
	public static final String PRODUCT_ID = "product_id";
	public static final String IS_FIRST_RESULT = "is_first_result";
	public static final String BALL_X = "ball_x";
	public static final String BALL_Y = "ball_y";
	public static final String START_WBS_SERVICE = "start_wbs_service";// 是否启动浮球Service
	public static final String BASE_WBS_URL = "base_wbs_url";// webSoket地址
	public static final String MQTT_BASE_URL = "mqtt_base_url";
	public static final String BASE_REQUEST_URL = "mqtt_base_requesr_rul";
	public static final String HAS_SHOW = "has_show";
	public static final String SHOW_BF_FRIEND = "show_bf_friend";
	public static final String INSTALL_FB = "install_fb";// 是否安装FB
	public static final String WBS_UPDATE_GET = "wbs_update_get";// 是否执行更新和拉取
	public static final String WBS_REQUEST_URL = "wbs_request_url";// webSoket地址
	public static final String ERROR_PAY_TYPE = "error_pay_type";// 支付失败方式
	public static final String NET_POST_LIMIT = "netpostLimit";// 网络是否受限
	public static final String GONG_GAO = "gong_gao";
	public static final String TIGER_USER_NAME = "tiger_user_name";// tiger
																	// userName
	public static final String CAN_GOOGLE_PAY = "can_google_pay";// 是否可调用谷歌支付
	public static final String SERVER_ID = "server_id";// 角色的服务器id
	public static final String ROLE_ID = "role_id";// 角色id
	public static final String HAVE_FRIEND = "have_friends";
	// webSoket错误，直接弹窗显示
	public static final String SOCKET_STATE = "socket_state";
	// 保存webSoket参数
	public static final String SOCKET_PARAMS = "socket_params";
	public static final String AU_USER_ID = "au_user_id";
	// webSoket断开原因
	public static final String WBS_DISCONNECT_REASON = "wbs_disconnect_reason";

	public static boolean getIsFirstResult(Context context) {
		// Android caches one SharedPreferences instance per file name in a process, so reopening
		// the file in each method returns the same object and sees writes from every other
		// accessor here at once.
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Returns true when nothing has been stored. IS_OPEN_LOGIN, CAN_GOOGLE_PAY, SOCKET_STATE,
		// SHOW_BF_FRIEND, NET_POST_LIMIT, FIRST_LOGIN, FIRST_FAST, ACTIVITY_STATE, INVITED_FRIEND_LIST and
		// "permiss" also default to true. The other boolean getters default to false.
		boolean isFirstResult = pref.getBoolean(IS_FIRST_RESULT, true);

		return isFirstResult;
	}

	public static void setIsFirstResult(Context context, boolean isFirstResult) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// commit() writes to disk before returning; its boolean result is dropped, so the caller
		// gets no write status.
		pref.edit().putBoolean(IS_FIRST_RESULT, isFirstResult).commit();
	}

	// 是否是非谷歌商店登录
	public static boolean getIsOpenLogin(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// An absent key reads as true, so this flag is on for a fresh install until setIsOpenLogin
		// stores false.
		boolean isOpenLogin = pref.getBoolean(IS_OPEN_LOGIN, true);

		return isOpenLogin;
	}

	public static void setIsOpenLogin(Context context, boolean isOpenLogin) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(IS_OPEN_LOGIN, isOpenLogin).commit();
	}

	// 是否是出海服
	public static boolean getIsWorld(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Unlike several flags around it, this one defaults to false, so IS_WORLD is off until
		// setIsWorld(true) is committed.
		boolean isWorld = pref.getBoolean(IS_WORLD, false);

		return isWorld;
	}

	public static void setIsWorld(Context context, boolean isWorld) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(IS_WORLD, isWorld).commit();
	}

	// 是否可调用谷歌支付
	public static boolean getCanGooglePay(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The flag reads as true until setCanGooglePay stores false.
		boolean canGooglePay = pref.getBoolean(CAN_GOOGLE_PAY, true);

		return canGooglePay;
	}

	public static void setCanGooglePay(Context context, boolean state) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(CAN_GOOGLE_PAY, state).commit();
	}

	// webSoket错误，直接弹窗显示
	public static boolean getSocketStateErrorDialog(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Because the default is true, the dialog path is on until
		// setSocketStateErrorDialog(false) has been stored.
		boolean showErrorDialog = pref.getBoolean(SOCKET_STATE, true);

		return showErrorDialog;
	}

	public static void setSocketStateErrorDialog(Context context,
			boolean showErrorDialog) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(SOCKET_STATE, showErrorDialog).commit();
	}

	// 是否有好友
	public static boolean getHaveFriends(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// HAVE_FRIEND is stored as the string "have_friends"; an absent key reads as false.
		boolean data = pref.getBoolean(HAVE_FRIEND, false);

		return data;
	}

	public static void saveHaveFriends(Context context, boolean haveFriends) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(HAVE_FRIEND, haveFriends).commit();
	}

	// 是否需要显示更多好友按钮
	public static boolean getShowBF(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// An absent key reads as true, so the button flag is on until saveShowBF stores false.
		boolean data = pref.getBoolean(SHOW_BF_FRIEND, true);

		return data;
	}

	public static void saveShowBF(Context context, boolean showBF) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(SHOW_BF_FRIEND, showBF).commit();
	}

	// 是否显示可以点击动画效果
	public static boolean getHasClick(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// getHasClick and saveHasClick both use the HAS_SHOW key, whose name differs from theirs,
		// so search by the constant when tracing who sets this flag.
		boolean data = pref.getBoolean(HAS_SHOW, false);

		return data;
	}

	public static void saveHasClick(Context context, boolean hasClick) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(HAS_SHOW, hasClick).commit();
	}

	// au账号头像
	public static String getAuAvatar(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Returns "" rather than null when no avatar was saved. Passing null to saveAuAvatar
		// removes the key, because SharedPreferences treats a null string as a removal, so this
		// still returns "" afterwards.
		String data = pref.getString(AU_HEAD, "");

		return data;
	}

	public static void saveAuAvatar(Context context, String avatar) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(AU_HEAD, avatar).commit();
	}

	// facebook账号头像
	public static String getFbAvatar(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Same empty-string default and null-removal behaviour as getAuAvatar, but under FB_HEAD,
		// so the two avatars are stored separately.
		String data = pref.getString(FB_HEAD, "");

		return data;
	}

	public static void saveFbAvatar(Context context, String avatar) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(FB_HEAD, avatar).commit();
	}

	// 支付类型
	public static boolean getPayType(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// PAY_TYPE holds a boolean, not a type code; an unset key reads as false.
		boolean payType = pref.getBoolean(PAY_TYPE, false);

		return payType;
	}

	public static void setPayType(Context context, boolean payType) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The value is logged through LogUtil.debugLog before the commit, so the log line is
		// written whether or not the commit then succeeds.
		LogUtil.debugLog("payType =" + payType);
		pref.edit().putBoolean(PAY_TYPE, payType).commit();
	}

	// 是否安装fb
	public static boolean getInstallFB(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		boolean installFB = pref.getBoolean(INSTALL_FB, false);

		return installFB;
	}

	public static void setInstallFB(Context context, boolean installFB) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		LogUtil.debugLog("是否安装fb=" + installFB);
		pref.edit().putBoolean(INSTALL_FB, installFB).commit();
	}

	// 6.0权限请求结果
	public static boolean getPermissionResult(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Defaults to false. getPermiss reads a separate "permiss" key that defaults to true, and
		// the two flags are stored independently.
		boolean permissionResult = pref.getBoolean(PERMISSION_RESULT, false);

		return permissionResult;
	}

	public static void setPermissionResult(Context context, boolean permissionResult) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		LogUtil.debugLog("6.0权限请求结果=" + permissionResult);
		pref.edit().putBoolean(PERMISSION_RESULT, permissionResult).commit();
	}

	// 服务器id
	public static String getServerId(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Defaults to null, not "", so callers must null-check. Passing null to setServerId
		// removes the key, and this getter then returns null again.
		String serverId = pref.getString(SERVER_ID, null);
		return serverId;
	}

	public static void setServerId(Context context, String serverId) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		LogUtil.debugLog("serverID =" + serverId);
		pref.edit().putString(SERVER_ID, serverId).commit();
	}

	// 角色id
	public static String getRoleId(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Same null default as getServerId: no role id stored means null.
		String roleId = pref.getString(ROLE_ID, null);
		return roleId;
	}

	public static void setRoleId(Context context, String roleId) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		LogUtil.debugLog("roleID =" + roleId);
		pref.edit().putString(ROLE_ID, roleId).commit();
	}

	// user_id，为空时使用uid
	public static String getAuUserId(Context context) {
		// Reads the in-memory ZenriZaPwrdUserInfo instance, not this preferences file. The context
		// is unused, and the value saved by setAuUserId is not read here. A null or empty auUserId
		// falls back to uid, which is returned as it is.
		if (ZenriZaPwrdUserInfo.getInstance().auUserId != null
				&& ZenriZaPwrdUserInfo.getInstance().auUserId.length() > 0) {
			return ZenriZaPwrdUserInfo.getInstance().auUserId;
		} else {
			return ZenriZaPwrdUserInfo.getInstance().uid;
		}

	}

	public static void setAuUserId(Context context, String auUserId) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		LogUtil.debugLog("AU_USER_ID =" + auUserId);
		pref.edit().putString(AU_USER_ID, auUserId).commit();
	}

	// 地区码
	public static String getCurrencyCode(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Null when never set; the stored value is whatever string setCurrencyCode last committed,
		// with no validation here.
		String currencyCode = pref.getString(CURRENCY_CODE, null);
		return currencyCode;
	}

	public static void setCurrencyCode(Context context, String currencyCode) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		LogUtil.debugLog("地区码 =" + currencyCode);
		pref.edit().putString(CURRENCY_CODE, currencyCode).commit();
	}

	// 是否执行更新和获取
	public static boolean getIsUpdateAndGet(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// WBS_UPDATE_GET reads as false until setIsUpdateAndGet(true) is stored.
		boolean isUpdateAndGet = pref.getBoolean(WBS_UPDATE_GET, false);

		return isUpdateAndGet;
	}

	public static void setIsUpdateAndGet(Context context, boolean isUpdateAndGet) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		LogUtil.debugLog("执行更新和拉取标志  =" + isUpdateAndGet);
		pref.edit().putBoolean(WBS_UPDATE_GET, isUpdateAndGet).commit();
	}

	// 三方URL地址
	public static String getThirdUrl(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// getThirdUrl and setThirdUrl use the PAY_URL key; an unset key yields "".
		String pay_url = pref.getString(PAY_URL, "");
		return pay_url;
	}

	public static void setThirdUrl(Context context, String pay_url) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(PAY_URL, pay_url).commit();
	}

	// 位置
	public static void setLocation(Context context, String location) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		LogUtil.debugLog("location = " + location);
		// Logged, then committed under LOCATION; getLocation returns null until this has run with
		// a non-null value.
		pref.edit().putString(LOCATION, location).commit();
	}

	public static String getLocation(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Null default, unlike most string getters here, which return "".
		String location = pref.getString(LOCATION, null);
		return location;
	}

	// 商品id
	public static void setProductId(Context context, String productId) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		LogUtil.debugLog("productId = " + productId);
		pref.edit().putString(PRODUCT_ID, productId).commit();
	}

	public static String getProductId(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Null when no product id was stored; setProductId logs the value before writing it.
		String productId = pref.getString(PRODUCT_ID, null);
		return productId;
	}

	// tiger用户名
	public static String getTigerUserName(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Returns "" when no user name was saved under TIGER_USER_NAME.
		String name = pref.getString(TIGER_USER_NAME, "");

		return name;
	}

	public static void saveTigerUserName(Context context, String username) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(TIGER_USER_NAME, username).commit();
	}

	// 网络是否受限
	public static boolean getNetLimit(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// An absent key reads as true, so the network counts as limited until setNetLimit(false)
		// is committed.
		boolean netLimit = pref.getBoolean(NET_POST_LIMIT, true);

		return netLimit;
	}

	public static void setNetLimit(Context context, boolean netLimit) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(NET_POST_LIMIT, netLimit).commit();
	}

	// refreshToken
	public static String getRefreshToken(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Empty string when no refresh token was saved; saving null removes the entry and brings
		// back this "".
		String refresh = pref.getString(REFRESH_TOKEN, "");

		return refresh;
	}

	public static void saveRefreshToken(Context context, String refreshToken) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(REFRESH_TOKEN, refreshToken).commit();
	}

	// pubKey
	public static String getPubKey(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The public key is held as a plain string under PUB_KEY; "" when unset.
		String pubkey = pref.getString(PUB_KEY, "");
		return pubkey;
	}

	public static void savePubKey(Context context, String pubKey) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(PUB_KEY, pubKey).commit();
	}

	// 第一次登陆状态
	public static boolean getFirstLogin(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// An absent key reads as true, so the first call after install or after app data is
		// cleared returns true until setFirstLogin(false) is stored.
		boolean isFirstLogin = pref.getBoolean(FIRST_LOGIN, true);

		return isFirstLogin;
	}

	public static void setFirstLogin(Context context, boolean isFirstLogin) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(FIRST_LOGIN, isFirstLogin).commit();
	}

	// auurl
	public static String getAuUrl(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// "" when no address was saved under AU_URL.
		String auUrl = pref.getString(AU_URL, "");
		return auUrl;
	}

	public static void saveAuUrl(Context context, String auUrl) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(AU_URL, auUrl).commit();
	}

	// ID
	public static void saveId(Context context, String id) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(ID, id).commit();
	}

	public static String getID(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The ID key is the plain string "id"; "" when unset.
		String result = pref.getString(ID, "");
		return result;
	}

	// Install key
	public static void saveInstallKey(Context context, String install_key) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(INSTALL_KEY, install_key).commit();
	}

	public static String getInstallKey(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The install, login and pay keys are each stored as plain strings under their own
		// constants, and each getter returns "" when its key is unset.
		String result = pref.getString(INSTALL_KEY, "");
		return result;
	}

	// Login key
	public static void saveLoginKey(Context context, String login_key) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(LOGIN_KEY, login_key).commit();
	}

	public static String getLoginKey(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		String result = pref.getString(LOGIN_KEY, "");
		return result;
	}

	// Pay key
	public static void savePayKey(Context context, String pay_key) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(PAY_KEY, pay_key).commit();
	}

	public static String getPayKey(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		String result = pref.getString(PAY_KEY, "");
		return result;
	}

	// 是否显示log
	public static void saveIsShowLog(Context context, String isShowLog) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// ISSHOWLOG holds a string, not a boolean, so callers must interpret the returned text
		// themselves; "" when unset.
		pref.edit().putString(ISSHOWLOG, isShowLog).commit();
	}

	public static String getIsShowLog(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		String result = pref.getString(ISSHOWLOG, "");
		return result;
	}

	// 头像
	public static String getAvatar(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		String data = pref.getString(AVATAR, "");

		return data;
	}

	public static void saveAvatar(Context context, String avatar) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(AVATAR, avatar).commit();
	}

	// 第一次进入游戏
	public static boolean getFirstFast(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// FIRST_FAST reads as true until setFirstFast(false) is stored, in the same way as
		// FIRST_LOGIN.
		boolean isFirstFast = pref.getBoolean(FIRST_FAST, true);

		return isFirstFast;
	}

	public static void setFirstFast(Context context, boolean isFirstFast) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(FIRST_FAST, isFirstFast).commit();
	}

	/**
	 * 保存接口返回数据
	 */
	public static void saveHotGameUrl(Context context, String data) {

		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// apply() updates the in-memory map at once and writes to disk in the background, so
		// isHotGameState and getHotGameUrl see the new value right away in this process.
		pref.edit().putString(HOT_GAME_URL, data).apply();
	}

	/**
	 * 热门游戏
	 */
	public static boolean isHotGameState(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// True only when HOT_GAME_URL holds a non-empty string, since TextUtils.isEmpty treats ""
		// and null alike. It checks for presence only and does not parse the JSON.
		return !TextUtils.isEmpty(pref.getString(HOT_GAME_URL, ""));
	}

	public static List<ActivityConfigItemBean> getHotGameUrl(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		String data = pref.getString(HOT_GAME_URL, "");

		if (!TextUtils.isEmpty(data)) {
			Gson gson = new Gson();
			// A non-empty value is parsed as JSON into ActivityConfigBean and its pages are
			// returned. Malformed JSON makes Gson throw JsonSyntaxException, which is not caught
			// here.
			ActivityConfigBean configBean = gson.fromJson(data,
					ActivityConfigBean.class);
			return configBean.getPages();
		} else {
			// Nothing stored yields null rather than an empty list, so callers must null-check the
			// result.
			return null;
		}

	}

	/**
	 * 保存接口返回数据
	 */
	public static void saveOrderUrl(Context context, String data) {

		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Written with apply(), like saveHotGameUrl, under ORDER_URL.
		pref.edit().putString(ORDER_URL, data).apply();
	}

	public static List<ActivityConfigItemBean> getOrderUrl(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Follows the same read-and-parse path as getHotGameUrl, with the same null result when
		// empty, but uses the ORDER_URL key.
		String data = pref.getString(ORDER_URL, "");

		if (!TextUtils.isEmpty(data)) {
			Gson gson = new Gson();
			ActivityConfigBean configBean = gson.fromJson(data,
					ActivityConfigBean.class);
			return configBean.getPages();
		} else {
			return null;
		}

	}

	// 悬浮图标状态
	public static void saveMenuState(Context context, boolean menuState) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(MENU_STATE, menuState).commit();
	}

	public static boolean getMenuState(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// MENU_STATE reads as false until saveMenuState(true) is stored.
		boolean menuState = pref.getBoolean(MENU_STATE, false);

		return menuState;
	}

	// 活动状态
	public static void saveActivityState(Context context, boolean activityState) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean(ACTIVITY_STATE, activityState).commit();
	}

	public static boolean getActivityState(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// ACTIVITY_STATE defaults to true, unlike MENU_STATE.
		boolean activityState = pref.getBoolean(ACTIVITY_STATE, true);

		return activityState;
	}

	// 切换账户取码
	public static void saveRecoverCode(Context context, String code) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(RECOVER_CODE, code).commit();
	}

	public static String getRecoverCode(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// "" when no code was saved under RECOVER_CODE.
		String result = pref.getString(RECOVER_CODE, "");
		return result;
	}

	// 玩家id
	public static void savePlayerId(Context context, String playerId) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(PLAYERID, playerId).commit();
	}

	public static String getPlayerId(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// "" when no player id was saved.
		String result = pref.getString(PLAYERID, "");
		return result;
	}

	// fb 绑定
	public static void saveAuFBBind(Context context, String bindType) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(AU_FBBIND, bindType).commit();
	}

	public static String getAuFBBind(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// AU_FBBIND holds a bind-type string; "" when unset.
		String bindType = pref.getString(AU_FBBIND, "");

		return bindType;
	}

	// 上传图片地址
	public static String getUploadPictureUrl(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// "" when no upload address was saved.
		String data = pref.getString(UPLOAD_PICTURE_URL, "");

		return data;
	}

	public static void saveUploadPictureUrl(Context context, String url) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(UPLOAD_PICTURE_URL, url).commit();
	}

	// 头像位置
	public static String getHeaderLocation(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// An unset key reads as the literal "tw". This is the only string getter here whose
		// default is neither "" nor null.
		String location = pref.getString(HEADER_LOCATION, "tw");

		return location;
	}

	public static void saveHeaderLocation(Context context, String location) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(HEADER_LOCATION, location).commit();
	}

	// 广告
	public static void saveAD(Context context, String ad) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putString(AD, ad).commit();
	}

	public static String getAD(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Returns "" when nothing was saved under AD.
		return pref.getString(AD, "");
	}

	// 6.0后运行时权限
	public static boolean getPermiss(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// "permiss" is written as a literal instead of a constant, so getPermiss and setPermiss
		// must keep the same spelling. The default is true.
		boolean permiss = pref.getBoolean("permiss", true);

		return permiss;
	}

	public static void setPermiss(Context context, boolean permiss) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putBoolean("permiss", permiss).commit();
	}

	// 分享次数
	public static int getShareNum(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// An absent count reads as 0. setShareNum overwrites the value, so counting up means
		// reading, adding and saving: a stored 2 becomes 3 only after setShareNum(context, 3).
		int cishu = pref.getInt(SHARE_NUM, 0);

		return cishu;
	}

	public static void setShareNum(Context context, int cishu) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		pref.edit().putInt(SHARE_NUM, cishu).commit();
	}

	// 友情点
	public static void saveGiftTime(Context context, String kakaoId, long time) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The id passed in is itself the key, with no prefix, so it shares the file's key space
		// with the named constants. The stored long is read back by getGiftTime.
		pref.edit().putLong(kakaoId, time).commit();
	}

	public static long getGiftTime(Context context, String kakaoId) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// 0 when no time was saved for that id.
		long time = pref.getLong(kakaoId, 0);

		return time;
	}

	// 保存活动接口信息
	public static void saveActivityData(Context context, String data) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The whole payload is logged before storing; apply() then queues the disk write in the
		// background.
		LogUtil.debugLog("data==" + data);
		pref.edit().putString(ACTIVITY_DATA, data).apply();
	}

	public static String getActivityData(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// "" when no activity data was saved.
		String data = pref.getString(ACTIVITY_DATA, "");

		return data;
	}

	/**
	 * 保存接口返回数据
	 */
	public static void savePagesConfigJsonUrl(Context context, String data) {

		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Written with apply(); getPagesConfigJsonUrl returns the raw string.
		pref.edit().putString(PAGESCONFIGJSON_URL, data).apply();
	}

	public static String getPagesConfigJsonUrl(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Unlike getHotGameUrl, the stored text is returned as is, without JSON parsing.
		String data = pref.getString(PAGESCONFIGJSON_URL, "");

		return data;
	}

	// 是否可邀请信息的储存
	public static void saveInvitableTime(Context context, String kakaoId,
			long time) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The key is the id plus "i", so for id "abc" the gift time sits under "abc" and the
		// invitable time under "abci", and the two entries do not overwrite each other.
		pref.edit().putLong(kakaoId + "i", time).commit();
	}

	public static long getInvitableTime(Context context, String kakaoId) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// 0 when no invitable time was stored for that id.
		long time = pref.getLong(kakaoId + "i", 0);

		return time;
	}

	// 是否可邀请好友
	public static void saveInviteState(Context context, boolean inviteState) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The key string "invited_friend_list" holds a boolean here. getInviteState returns true
		// until something is saved.
		pref.edit().putBoolean(INVITED_FRIEND_LIST, inviteState).commit();
	}

	public static boolean getInviteState(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		boolean inviteState = pref.getBoolean(INVITED_FRIEND_LIST, true);

		return inviteState;
	}

	/**
	 * webSoket地址
	 */
	public static void saveWbsBaseUrl(Context context, String baseWbsUrl) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// The websocket address is kept under WBS_REQUEST_URL. saveRequestUrl and getRequestUrl
		// use BASE_WBS_URL, so the two pairs never overwrite each other.
		pref.edit().putString(WBS_REQUEST_URL, baseWbsUrl).commit();
	}

	public static String getWbsBaseUrl(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// "" when no websocket address was saved.
		String wbsUrl = pref.getString(WBS_REQUEST_URL, "");
		return wbsUrl;
	}

	// 请求url
	public static void saveRequestUrl(Context context, String requestUrl) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Stored under BASE_WBS_URL; saveWbsBaseUrl uses the other address key.
		pref.edit().putString(BASE_WBS_URL, requestUrl).commit();
	}

	public static String getRequestUrl(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// "" when nothing was saved through saveRequestUrl.
		String requestUrl = pref.getString(BASE_WBS_URL, "");
		return requestUrl;
	}

	/**
	 * 保存浮球的位置
	 */
	public static void saveBallParam(Context context, WindowManager.LayoutParams layoutParams) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// x and y are written by two separate edits, each committed on its own. layoutParams must
		// be non-null, since its fields are read directly.
		pref.edit().putInt(BALL_X, layoutParams.x).commit();
		pref.edit().putInt(BALL_Y, layoutParams.y).commit();
	}

	// 未保存过位置时返回null
	public static WindowManager.LayoutParams getBallParam(Context context) {
		// A new LayoutParams is built on each call. Only x and y are filled from storage, and
		// every other field keeps its constructor default.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// -1 marks a missing coordinate. With x stored as 120 and y never saved, y reads -1 and
		// the method returns null. A position actually saved as -1 also reads as missing.
		layoutParams.x = pref.getInt(BALL_X, -1);
		layoutParams.y = pref.getInt(BALL_Y, -1);
		if (layoutParams.x == -1 || layoutParams.y == -1) {
			layoutParams = null;
		}
		return layoutParams;
	}

	/**
	 * 热门游戏开启状态
	 */
	public static String getHotGameStateOpen(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// HOT_GAME_STATE_OPEN is a separate string from HOT_GAME_URL, and isHotGameState does not
		// consult it; "" when unset.
		String hotGameStateOpen = pref.getString(HOT_GAME_STATE_OPEN, "");
		return hotGameStateOpen;
	}

	/**
	 * 保存接口返回数据
	 */
	public static void saveHotGameStateOpen(Context context, String hotGameStateOpen) {

		SharedPreferences pref = context
				.getSharedPreferences(
						AppUtil.getPackageName(context) + PREFERENCES_NAME,
						Context.MODE_PRIVATE);
		// Stored with commit(), unlike saveHotGameUrl, which uses apply().
		pref.edit().putString(HOT_GAME_STATE_OPEN, hotGameStateOpen).commit();
	}
}
