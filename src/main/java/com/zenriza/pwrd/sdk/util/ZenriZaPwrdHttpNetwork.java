package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.bean.FbAvatarBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * One instance holds one Context, used for resources, broadcasts, preferences and every dialog;
 * the exception branches of the plain-HTTP senders cast it to Activity to reach runOnUiThread, so
 * those dialogs only appear when the context is an Activity, and any failure of that cast is
 * swallowed.
 */
public class ZenriZaPwrdHttpNetwork {

	private HttpsHelper httpsHelper;

	private Context mContext;
	/**
	 * Read by the senders and by netWorkError to decide whether an error raises a dialog. It is
	 * instance state rather than a parameter, so methods that never assign it (getFBADID,
	 * inviteBefore, invite, fbBindAu, the ge* binders, getAccessToken and others) send with
	 * whatever value the previous call left, starting from true.
	 */
	private boolean alertFlag = true;
	/**
	 * Filled once in the constructor; the methods that build on AU_URL keep that snapshot even if
	 * the platform's URL changes later, while every other method reads RITAIPWRDPlatform's URL
	 * afresh on each call.
	 */
	private String AU_URL;
	/**
	 * Appended as the last piece of most "encrypt" strings before hashing, so client and server
	 * must hold the same value; changing it changes every signature built with it at once.
	 */
	private String md5key = "YOUR_MD5_KEY";

	/**
	 * Public so a caller can attach it before a request; errorDialogSolve consumes it once, when
	 * the OK button of a code-2000 dialog is pressed, and then clears it.
	 */
	public BaseCallBack baseCallBack;

	public ZenriZaPwrdHttpNetwork(Context mContext) {
		super();
		this.mContext = mContext;

		// StrictMode's thread policy applies only to the thread running this constructor;
		// permitting everything there lets the synchronous network calls below run on that thread
		// without a policy violation, and other threads keep their own policy.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// RITAIPWRDPlatform's singleton must already hold its URL when this object is built; a
		// later change is not seen by the AU_URL-based methods.
		AU_URL = RITAIPWRDPlatform.getInstance().URL;
	}

	/**
	 * Sends the caller's map to getAccessTokenAndroid as given. The flage argument only sets
	 * alertFlag; the sender's own flag is false here, so a reply with code 100 is not returned
	 * early and goes through the error branch instead.
	 */
	public Response getTokenData(Boolean flage, Map<String, String> params) throws Exception {
		alertFlag = flage;
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "getAccessTokenAndroid";
		return getDataFromServer(path, params, false);
	}

	/**
	 * Sends only the token; alertFlag comes from the flage argument, so the caller chooses whether
	 * a failure shows a dialog.
	 */
	public Response getFastStart(String token, Boolean flage) throws Exception {
		alertFlag = flage;
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		String path = RITAIPWRDPlatform.getInstance().URL + "getQuickPlayerID";
		return getDataFromServer(path, params, false);
	}

	/**
	 * The caller's map must already hold "device_id", because its value is read into the signature
	 * md5(gameId + device_id + md5key); if it is absent, Java string concatenation inserts the
	 * text "null". The map is changed in place, and on the https path a non-success reply to this
	 * endpoint updates ZenriZaPwrdUserInfo's lock flag.
	 */
	public Response getDeviceState(Boolean flage, Map<String, String> params)
			throws Exception {
		alertFlag = flage;
		params.put("encrypt", md5(RITAIPWRDPlatform.getInstance().getGameId(
				mContext)
				+ params.get("device_id") + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/getDeviceState";
		return getDataFromServer(path, params, false);
	}

	public Response getGuestPlayerID(Boolean flage, Map<String, String> params)
			throws Exception {
		// Both "game_id" and "device_id" are read from the caller's map for the signature, so the
		// caller must put them before calling; the map gains an "encrypt" entry and is then sent
		// as a whole.
		alertFlag = flage;
		params.put("encrypt",
				md5(params.get("game_id") + params.get("device_id") + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/getGuestPlayerId";
		return getDataFromServer(path, params, false);
	}

	public Response auChildLogin(String userid, String playid,
			Map<String, String> params) throws Exception {
		// user_id comes from the saved AU user id in preferences, and the signature joins that id,
		// the player id and the game id in this order before md5key; the caller's map is extended
		// and sent.
		alertFlag = true;
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext));
		params.put("player_id", playid);
		params.put(
				"encrypt",
				md5(ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + playid
						+ RITAIPWRDPlatform.getInstance().getGameId(mContext)
						+ md5key));
		String path = RITAIPWRDPlatform.getInstance().URL + "v3/users/player_login";
		return getDataFromServer(path, params, false);
	}

	// fb登录
	public Response fbLogin(String userid, String userName, String deviceId,
			String gameid) {
		// Only the third-party id is signed, as md5(userid + md5key). Avatar, birthday, sex and
		// email are taken from preferences and the ZenriZaPwrdUserInfo singleton, so they must be
		// filled before the call; a null field is sent as the text "null" by the sender.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", gameid);
		params.put("third_id", userid);
		params.put("device_id", deviceId);
		params.put("avatar", ZenrizaPwrdSharePreferencUtil.getAvatar(mContext));
		params.put("birthday", ZenriZaPwrdUserInfo.getInstance().fbBirthday);
		params.put("sex", ZenriZaPwrdUserInfo.getInstance().sex);
		params.put("email", ZenriZaPwrdUserInfo.getInstance().email);
		params.put("encrypt", md5(userid + md5key));
		params.put("username", userName);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/getFBLogin";
		return getDataFromServer(path, params, false);
	}

	// google登录
	public Response googleLogin(String userid, String userName,
			String deviceId, String gameid, String avatar) {
		// Unlike fbLogin, birthday and sex are sent as empty strings and the avatar comes from the
		// argument; the signature is the same md5(userid + md5key).
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", gameid);
		params.put("third_id", userid);
		params.put("device_id", deviceId);
		params.put("birthday", "");
		params.put("sex", "");
		params.put("email", ZenriZaPwrdUserInfo.getInstance().email);
		params.put("avatar", avatar);
		params.put("encrypt", md5(userid + md5key));
		params.put("username", userName);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/getGoogleLogin";
		return getDataFromServer(path, params, false);
	}

	// 登录
	public Response loginFromServer(String userid, String type,
			String userName, String md5) throws Exception {
		// The type argument picks the parameter set, and a null type throws a NullPointerException
		// at equals before any request is made.
		alertFlag = true;

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		// For "fb" the argument userid is signed with the type; for any other type the argument
		// goes out as "auid" while the signed and sent "userid" is the singleton's auUserId.
		// Example: type "x", userid "42" sends auid=42 and encrypt=md5(auUserId + "x" + md5key).
		if (type.equals("fb")) {
			params.put("userid", userid);
			params.put("birthday", ZenriZaPwrdUserInfo.getInstance().fbBirthday);
			params.put("sex", ZenriZaPwrdUserInfo.getInstance().sex);
			params.put("email", ZenriZaPwrdUserInfo.getInstance().email);
			params.put("encrypt", md5(userid + type + md5key));
			params.put("userName", userName);
		} else {
			params.put("mobile", ZenriZaPwrdUserInfo.getInstance().mobile);
			params.put("avatar", "");
			params.put("auid", userid);
			params.put("userid", ZenriZaPwrdUserInfo.getInstance().auUserId);
			params.put(
					"encrypt",
					md5(ZenriZaPwrdUserInfo.getInstance().auUserId + type
							+ md5key));
			params.put("userName", ZenriZaPwrdUserInfo.getInstance().username);
		}
		// Put after the branch, so "playername" is always the singleton's username, whichever type
		// was given.
		params.put("playername", ZenriZaPwrdUserInfo.getInstance().username);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "getLoginAndroid";
		return getDataFromServer(path, params, false);
	}

	// 绑定
	public Response bindFromService(String userid, String type, String userName,
			String md5) throws Exception {
		// Same parameter layout and signatures as loginFromServer, but "userName" is always the
		// argument, put after the branch, and the request goes to setBindAndroid.
		alertFlag = true;

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		if (type.equals("fb")) {
			params.put("userid", userid);
			params.put("birthday", ZenriZaPwrdUserInfo.getInstance().fbBirthday);
			params.put("sex", ZenriZaPwrdUserInfo.getInstance().sex);
			params.put("email", ZenriZaPwrdUserInfo.getInstance().email);
			params.put("encrypt", md5(userid + type + md5key));
		} else {
			params.put("mobile", ZenriZaPwrdUserInfo.getInstance().mobile);
			params.put("avatar", "");
			params.put("auid", userid);
			params.put("userid", ZenriZaPwrdUserInfo.getInstance().auUserId);
			params.put(
					"encrypt",
					md5(ZenriZaPwrdUserInfo.getInstance().auUserId + type
							+ md5key));
		}
		params.put("playername", ZenriZaPwrdUserInfo.getInstance().username);
		params.put("userName", userName);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "setBindAndroid";
		return getDataFromServer(path, params, false);
	}

	// 获取社区网址
	public Response getCommunityUrl(String gameId) {
		// Sends only the given game id, with alertFlag true so a failure shows a dialog.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", gameId);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/getCommunityUrlIAndroid";
		return getDataFromServer(path, params, false);
	}

	/**
	 * Leaves alertFlag untouched and passes flage true, so a code-100 reply is returned at once
	 * instead of reaching the error handling.
	 */
	public Response getFBADID() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ostype", "android");
		String path = "getFBADID";
		return getDataFromServer(path, params, true);
	}

	/**
	 * Reads the Facebook id from the singleton; alertFlag is not set here, so the previous call's
	 * value applies.
	 */
	public Response getInvited_friend_list() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fb_id", ZenriZaPwrdUserInfo.getInstance().fbId);
		params.put("game_id",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/invited_friend_list";
		return getDataFromServer(path, params, true);
	}

	public Response recoverPlayer(String playerId, String recoverCode,
			String deviceId) {
		// The signature covers player id and recovery code only, md5(playerId + recoverCode +
		// md5key); device_id and game_id are sent but not signed.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_id", deviceId);
		params.put("player_id", playerId);
		params.put("code", recoverCode);
		params.put("game_id",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("encrypt", md5(playerId + recoverCode + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/players/recover";
		return getDataFromServer(path, params, false);
	}

	// 获取sdk菜单状态
	public Response sdkMenuState() {
		// An empty map yields an empty body; alertFlag false means an error code produces no
		// dialog, though the senders may still broadcast.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "sdkMenuState";
		return getDataFromServer(path, params, false);
	}

	// 获取活动菜单状态
	public Response activityState() {
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "activityState";
		return getDataFromServer(path, params, false);
	}

	// 初始化订单
	public Response initOrder(String orderId, String productId, String money,
			String mCash, String price_amount_micros,
			String price_currency_code) {
		// One millisecond timestamp t is both sent and signed, so the receiver can recompute
		// md5(playid + serverId + gameId + t + md5key) from the fields it gets. Example: with t
		// 12345 the string hashed is playid, serverId, gameId, "12345" and md5key joined in that
		// order.
		alertFlag = true;
		long t = System.currentTimeMillis();
		Map<String, String> params = new HashMap<String, String>();
		params.put("money", money);
		params.put("orderid_game", orderId);
		params.put("productId", productId);
		params.put("paytype", "googleplay");
		params.put("role_id", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("role_name", ZenriZaPwrdUserInfo.getInstance().roleName);
		params.put("server_id", ZenriZaPwrdUserInfo.getInstance().serverId);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("game_id",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("version", "ob");
		// "cash" and "price" both carry mCash; the micro amount and currency code are passed
		// through unchanged.
		params.put("cash", mCash);
		params.put("price", mCash);
		params.put("price_amount_micros", price_amount_micros);
		params.put("price_currency_code", price_currency_code);
		params.put("packageName", AppUtil.getAppName(mContext));

		params.put("t", "" + t);
		params.put(
				"encrypt",
				md5(ZenriZaPwrdUserInfo.getInstance().playid
						+ ZenriZaPwrdUserInfo.getInstance().serverId
						+ RITAIPWRDPlatform.getInstance().getGameId(mContext)
						+ t + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/order/init";
		return getDataFromServer(path, params, false);
	}

	// 游戏确认订单
	public Response confirmOrder(String receiptData, String receiptSignature,
			String orderId, String productId, String money,
			String purchaseToken, String getSignature) {
		// alertFlag true and flage true: a code-100 reply returns immediately, other error codes
		// show a dialog.
		alertFlag = true;
		long t = System.currentTimeMillis();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderId);
		params.put("purchaseToken", purchaseToken);
		params.put("role_id", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("role_name", ZenriZaPwrdUserInfo.getInstance().roleName);
		params.put("server_id", ZenriZaPwrdUserInfo.getInstance().serverId);
		params.put("money", money);
		params.put("paytype", "googleplay");
		params.put("receiptData", receiptData);
		params.put("receiptSignature", receiptSignature);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("game_id",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("version", "ob");
		params.put("packageName", AppUtil.getPackageName(mContext));
		params.put("t", "" + t);
		// Same signature order as initOrder (player id, server id, game id, t, key), recomputed
		// with this call's own timestamp.
		params.put(
				"encrypt",
				md5(ZenriZaPwrdUserInfo.getInstance().playid
						+ ZenriZaPwrdUserInfo.getInstance().serverId
						+ RITAIPWRDPlatform.getInstance().getGameId(mContext)
						+ t + md5key));

		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/order/confirm";
		return getDataFromServer(path, params, true);
	}

	// 确认订单
	public Response confirmOrder(String receiptData, String receiptSignature,
			String orderId, String productId, String money,
			String purchaseToken, String getSignature, String googlePrice,
			String price_currency_code, String price_amount_micros, String cash) {
		// Posts to the same confirm endpoint as the other overload but with alertFlag false and
		// extra price fields.
		long t = System.currentTimeMillis();
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderId);
		params.put("purchaseToken", purchaseToken);
		params.put("role_id", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("role_name", ZenriZaPwrdUserInfo.getInstance().roleName);
		params.put("server_id", ZenriZaPwrdUserInfo.getInstance().serverId);
		params.put("money", money);
		params.put("paytype", "googleplay");
		params.put("cash", cash);
		params.put("price", cash);
		params.put("price_amount_micros", price_amount_micros);
		params.put("price_currency_code", price_currency_code);
		params.put("packageName", AppUtil.getAppName(mContext));
		params.put("game_id",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("t", "" + t);
		params.put("receiptData", receiptData);
		params.put("receiptSignature", receiptSignature);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("version", "ob");

		// Here the server id comes before the player id; keep the order as written, since swapping
		// two unequal pieces changes the hash.
		params.put(
				"encrypt",
				md5(ZenriZaPwrdUserInfo.getInstance().serverId
						+ ZenriZaPwrdUserInfo.getInstance().playid
						+ RITAIPWRDPlatform.getInstance().getGameId(mContext)
						+ t + md5key));

		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/order/confirm";
		return getDataFromServer(path, params, true);
	}

	// 发送领取奖励
	public Response fbShare(String type) {
		// The signature joins player id, role id, server id and user id before md5key; "type" and
		// "fbId" are sent but not signed.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("playerId", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("userId", ZenriZaPwrdUserInfo.getInstance().uid);
		params.put("type", type);
		params.put("fbId", ZenriZaPwrdUserInfo.getInstance().fbId);
		params.put("gameId",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("roleId", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("rolename", ZenriZaPwrdUserInfo.getInstance().roleName);
		params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);

		params.put(
				"encrypt",
				md5(ZenriZaPwrdUserInfo.getInstance().playid
						+ ZenriZaPwrdUserInfo.getInstance().roleId
						+ ZenriZaPwrdUserInfo.getInstance().serverId
						+ ZenriZaPwrdUserInfo.getInstance().uid + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "activity/shareAndroid";
		return getDataFromServer(path, params, false);
	}

	// 给fb发送分享
	public Response fb_Share() {
		LogUtil.debugLog("======================fb分享成功网络请求==================");
		// No "encrypt" field is added; the request carries only identifiers from the singleton
		// plus the fixed "android" platform value.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("playerId", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("userId", ZenriZaPwrdUserInfo.getInstance().uid);
		params.put("fbId", ZenriZaPwrdUserInfo.getInstance().fbId);
		params.put("gameId",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("roleId", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);

		String path = RITAIPWRDPlatform.getInstance().URL + "v3/share";
		LogUtil.debugLog("==fb分享URL===   " + path);
		return getDataFromServer(path, params, false);
	}

	// 发送领取邀请奖励
	public Response postFriend(String type) {
		// Same fields and signature as fbShare except "fbId"; only the path differs.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("playerId", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("userId", ZenriZaPwrdUserInfo.getInstance().uid);
		params.put("type", type);
		params.put("roleId", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("rolename", ZenriZaPwrdUserInfo.getInstance().roleName);
		params.put("gameId",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);
		params.put(
				"encrypt",
				md5(ZenriZaPwrdUserInfo.getInstance().playid
						+ ZenriZaPwrdUserInfo.getInstance().roleId
						+ ZenriZaPwrdUserInfo.getInstance().serverId
						+ ZenriZaPwrdUserInfo.getInstance().uid + md5key));

		String path = RITAIPWRDPlatform.getInstance().URL
				+ "activity/inviteAndroid";
		return getDataFromServer(path, params, false);
	}

	// 获取分享内容
	public Response getFbShareText(String type) {
		// Sends an empty map; the server reply alone determines the content.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "activity/getShareContentAndroid";
		return getDataFromServer(path, params, false);
	}

	// 获取邀请好友内容
	public Response getPostFriendsText(String type) {
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "activity/getInviteContentAndroid";
		return getDataFromServer(path, params, false);
	}

	// 重新获取订单
	public Response reAllotOrder(String orderid) {
		// flage true, so a code-100 reply comes back without error handling; alertFlag false keeps
		// other errors free of dialogs.
		alertFlag = false;
		long time = System.currentTimeMillis();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderid);
		params.put("t", "" + time);
		params.put("encrypt", md5(orderid + time + time + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "reAllot";
		return getDataFromServer(path, params, true);
	}

	/**
	 * Appending "" to the game id turns a null id into the text "null" here, which is what the
	 * sender would have produced anyway.
	 */
	public Response inviteBefore() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fb_id", ZenriZaPwrdUserInfo.getInstance().fbId);
		params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(
				mContext)
				+ "");
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/invite/before";
		return getDataFromServer(path, params, true);
	}

	/**
	 * The invitee list is passed through as one string, in whatever format the caller built.
	 */
	public Response invite(String be_inviters) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("inviter", ZenriZaPwrdUserInfo.getInstance().fbId);
		params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(
				mContext)
				+ "");
		params.put("role_id", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("server_id", ZenriZaPwrdUserInfo.getInstance().serverId);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("be_inviters", be_inviters);
		String path = RITAIPWRDPlatform.getInstance().URL + "v3/invite";
		return getDataFromServer(path, params, true);
	}

	public Response uploadLevel(String level, String vipLevel) {
		// "t" is sent with the request but the signature covers only player id, role id and server
		// id before the key.
		alertFlag = false;
		long time = System.currentTimeMillis();

		Map<String, String> params = new HashMap<String, String>();

		params.put("level", level);
		params.put("vipLevel", vipLevel);
		params.put("t", "" + time);
		params.put("roleId", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("roleName", ZenriZaPwrdUserInfo.getInstance().roleName);
		params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);
		params.put("playerId", ZenriZaPwrdUserInfo.getInstance().playid);

		params.put(
				"encrypt",
				md5(ZenriZaPwrdUserInfo.getInstance().playid
						+ ZenriZaPwrdUserInfo.getInstance().roleId
						+ ZenriZaPwrdUserInfo.getInstance().serverId + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/uploadLevelAndroid";
		return getDataFromServer(path, params, true);
	}

	public Response uploadTime(String begin, String finish) {
		// Same fields as uploadLevel with begin and finish instead of levels, and the same three
		// ids in the signature.
		alertFlag = false;
		long time = System.currentTimeMillis();

		Map<String, String> params = new HashMap<String, String>();

		params.put("begin", begin);
		params.put("finish", finish);
		params.put("t", "" + time);
		params.put("roleId", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("roleName", ZenriZaPwrdUserInfo.getInstance().roleName);
		params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);
		params.put("playerId", ZenriZaPwrdUserInfo.getInstance().playid);

		params.put(
				"encrypt",
				md5(ZenriZaPwrdUserInfo.getInstance().playid
						+ ZenriZaPwrdUserInfo.getInstance().roleId
						+ ZenriZaPwrdUserInfo.getInstance().serverId + "YOUR_MD5_KEY"));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/uploadTimeAndroid";
		return getDataFromServer(path, params, true);
	}

	// 获取默认头像列表
	public Response getAvatarList() {
		// alertFlag true and flage true; only the OS type is sent.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("ostype", "android");
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/defaultPlayerAvatars";
		return getDataFromServer(path, params, true);
	}

	// 修改头像
	public Response setAvatarList(String play_id, String avatar) {
		// No signature is added; player id and avatar go out with the game id.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("player_id", play_id);
		params.put("game_id",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("avatar", avatar);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/player/update/avatar";
		return getDataFromServer(path, params, true);
	}

	public Response uploadInfo(String level, String vipLevel, String begin,
			String finish, String pushtoken) {
		// Combines level, VIP level, play-time window and push token in one request; "source" is
		// read from preferences via getAD.
		alertFlag = false;
		long time = System.currentTimeMillis();

		Map<String, String> params = new HashMap<String, String>();
		params.put("level", level);
		params.put("vip", vipLevel);
		params.put("source", ZenrizaPwrdSharePreferencUtil.getAD(mContext));
		params.put("t", "" + time);
		params.put("begin", begin);
		params.put("finish", finish);
		params.put("role_id", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("role_name", ZenriZaPwrdUserInfo.getInstance().roleName);
		params.put("server_id", ZenriZaPwrdUserInfo.getInstance().serverId);
		params.put("server_name", ZenriZaPwrdUserInfo.getInstance().serverName);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("push_token", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("login_type", ZenriZaPwrdUserInfo.getInstance().type);
		params.put("mobile", ZenriZaPwrdUserInfo.getInstance().mobile);
		params.put("push_token", pushtoken);

		// The login type decides which third-party id is attached: "google" sends googleId, "fb"
		// sends fbId, any other type sends none. A null type throws a NullPointerException here.
		if (ZenriZaPwrdUserInfo.getInstance().type.equals("google")) {
			params.put("third_id", ZenriZaPwrdUserInfo.getInstance().googleId);
		} else if (ZenriZaPwrdUserInfo.getInstance().type.equals("fb")) {
			params.put("third_id", ZenriZaPwrdUserInfo.getInstance().fbId);
		}
		// The order is role id, server id, player id, unlike uploadLevel's player, role, server.
		params.put(
				"encrypt",
				md5(ZenriZaPwrdUserInfo.getInstance().roleId
						+ ZenriZaPwrdUserInfo.getInstance().serverId
						+ ZenriZaPwrdUserInfo.getInstance().playid + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/pushToken";
		return getDataFromServer(path, params, true);
	}

	public Response registerPush(String roleId, String serverId,
			String serverName, String pushtoken) {
		// Push registration sends the given role, server and token values without a signature.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("roleid", roleId);
		params.put("serverid", serverId);
		params.put("servername", serverName);
		params.put("pushtoken", pushtoken);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "gcmAndroid";
		return getDataFromServer(path, params, true);
	}

	public Response getRolesByAuId(String au_id) {
		// Looks up roles by the given account id; alertFlag true so failures show a dialog.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("au_id", au_id);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/getRolesByAuId";
		return getDataFromServer(path, params, true);
	}

	public Response getRolesByPlayerId(String player_id) {
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("player_id", player_id);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/getRolesByPlayerId";
		return getDataFromServer(path, params, true);
	}

	public Response unregisterPush(String pushtoken) {
		// Sends only the token to remove the registration.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pushtoken", pushtoken);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "unResgigcmAndroid";
		return getDataFromServer(path, params, true);
	}

	public Response versionAndroid() {
		// No parameters and no dialog on failure; the caller gets whatever the sender returns.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "versionAndroid";
		return getDataFromServer(path, params, true);
	}

	public Response getAnnouncementURL() {
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "getAnnouncementURL";
		return getDataFromServer(path, params, true);
	}

	/**
	 * Returns a FbAvatarBean instead of a Response, through getFbAvatarServer, which always opens
	 * an HttpsURLConnection. The game id is read through mContext, and alertFlag keeps its
	 * previous value.
	 */
	public FbAvatarBean getFbAvatar(Context context) {
		String url;
		LogUtil.debugLog(mContext == null ? " mContext == null  222222"
				: "mContext != null  222222");
		LogUtil.debugLog(context == null ? " context == null  333333"
				: "context != null  33333");
		Map<String, String> params = new HashMap<String, String>();
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("game_id",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));

		// Signature order is game id, player id, key.
		params.put(
				"encrypt",
				md5(RITAIPWRDPlatform.getInstance().getGameId(mContext)
						+ ZenriZaPwrdUserInfo.getInstance().playid + md5key));

		url = RITAIPWRDPlatform.getInstance().URL + "v3/getFBAvatar";
		return getFbAvatarServer(url, params, true);
	}

	public Response getThirdPayURL() {
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "game_apkpay_url";
		return getDataFromServer(path, params, true);
	}

	// 获取消费记录
	public Response getOrderList(String paytype) {
		// Asks for the first 100 records from offset 0; the signature is md5(gameId + roleId +
		// time + md5key), so the sent "t" must match the one hashed.
		alertFlag = true;
		long time = System.currentTimeMillis();
		Map<String, String> params = new HashMap<String, String>();

		params.put("gameid",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("paytype", paytype);
		params.put("roleid", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("serverid", ZenriZaPwrdUserInfo.getInstance().serverId);

		String skip = "0";
		params.put("skip", skip);
		String limit = "100";
		params.put("limit", limit);

		params.put("t", "" + time);
		params.put(
				"encrypt",
				md5(RITAIPWRDPlatform.getInstance().getGameId(mContext)
						+ ZenriZaPwrdUserInfo.getInstance().roleId + time
						+ md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "getOrders";
		return getDataFromServer(path, params, true);
	}

	/**
	 * 获取配置
	 * 
	 * @return
	 */
	public Response getConfig() {
		// Uses alertFlag false so a failing configuration fetch never blocks the caller on a
		// dialog.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id",
				RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("ostype", "android");

		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/getConfig";
		return getDataFromServer(path, params, true);
	}

	/**
	 * au地址
	 */
	public Response getAUURL() {
		// Returns the sender's result without further processing; alertFlag true.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();

		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/getAuUrl";
		return getDataFromServer(path, params, true);
	}

	public Response addFBUserInfo(String userId, String fbId, String avatar,
			String playerName, String mobile) {
		// userId + "" and fbId + "" turn null into "null" in the params, and the signature
		// concatenation does the same, so both sides see the same text.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", userId + "");
		params.put("fbId", fbId + "");
		params.put("avatar", avatar);
		params.put("mobile", mobile);
		params.put("playerName", playerName + "");

		params.put("encrypt", md5(userId + fbId + md5key));

		String path = RITAIPWRDPlatform.getInstance().URL
				+ "player/addFbAndroid";
		return getDataFromServer(path, params, true);
	}
	
	/**
	 * The url is a full address supplied by the caller, not built from the platform URL; page is
	 * 1-based.
	 */
	public Response getAnnouncement(String gameAppId, String deviceType,
			String pkName, String url, int page, int limit) {
		Map<String, String> params = new HashMap<String, String>();
		LogUtil.debugLog("AAA      " + url + "     " + page + "       " + limit);
		params.put("gameAppId", gameAppId);
		params.put("deviceType", deviceType);
		params.put("packageName", pkName);
	
		// Converts page to an offset: page 3 with limit 20 gives skip "40", page 1 gives "0", and
		// page 0 would give a negative skip of -limit.
		params.put("skip", (page - 1) * limit + "");
		params.put("limit", limit + "");
		return getDataFromServer(url, params, true);
	}
	
	/**
	 * Sends identifiers for one message with the fixed device type "android"; no signature.
	 */
	public Response messageFeedback(Context context, String roleid,
			String playerid, String messageId) {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("roleid", roleid);
		params.put("deviceType", "android");
		params.put("playerid", playerid);
		params.put("messageId", messageId);

		String path = RITAIPWRDPlatform.getInstance().URL
				+ "messageFeedback";
		return getDataFromServer(path, params, true);

	}
	
	public Response auLogin(String client_action, String mobile, String pswd,
			String locale, Map<String, String> params) throws Exception {
		// The password is never sent in clear: "password" is md5(pswd), and the signature hashes
		// locale + mobile + md5(pswd) + md5key. Uses AU_URL and extends the caller's map.
		alertFlag = true;
		params.put("mobile", mobile);
		params.put("client_action", client_action);
		params.put("password", md5(pswd));
		params.put("locale", locale);
		params.put("encrypt",
				md5(locale + mobile + md5(pswd) + md5key));
		String path = AU_URL + "v3/users/login";
		return getDataFromServer(path, params, true);
	}
	
	/**
	 * Uses AU_URL; the user id comes from preferences and the map carries no signature.
	 */
	public Response fbBindAu(String fbId, String userId,String token){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)+"");
		params.put("fbId", fbId);
		params.put("token", token);
		String path = AU_URL+ "v3/fbBindAU";
		return getDataFromServer(path, params, true); 
	}
	
	/**
	 * "userId" is filled with the Facebook id from the singleton.
	 */
	public Response inviteIndex() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", ZenriZaPwrdUserInfo.getInstance().fbId);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "activity/inviteIndex";
		return getDataFromServer(path, params, true); 
	}
	
	/**
	 * Sends the inviter's Facebook id and the invitee with the current player, role and server
	 * ids.
	 */
	public Response finishInvite(String beInviter, String name) {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("fbId", ZenriZaPwrdUserInfo.getInstance().fbId);
		params.put("beInviter", beInviter);
		params.put("fbName", name);
		params.put("playerId", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("roleId", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);
		
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "activity/finishInvite";
		return getDataFromServer(path, params, true);
	}
	
	/**
	 * Same ids as finishInvite without the name and player id.
	 */
	public Response beforeInvite(String beInviter) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", ZenriZaPwrdUserInfo.getInstance().fbId);
		params.put("beInviter", beInviter);
		params.put("roleId", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "activity/beforeInvite";
		return getDataFromServer(path, params, true);
	}

	/*
	 * fb绑定au
	 * 
	 * encrypt md5(game_id +device_id +player_id+user_id+third_id +md5key)
	 */
	public Response newFbBindAu(String fbId, String userId,Map<String, String> params) throws Exception{
		// The caller's map must already hold "game_id" and "device_id", since both are read back
		// for the signature; the first argument becomes "third_id".
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)+"");
		params.put("third_id", fbId);
		LogUtil.debugLog(" fb绑定au的三方 id = " + ZenriZaPwrdUserInfo.getInstance().fbId);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("username", ZenriZaPwrdUserInfo.getInstance().username);
		params.put("avatar", ZenrizaPwrdSharePreferencUtil.getAvatar(mContext));
		params.put("encrypt", md5( params.get("game_id") + params.get("device_id") + ZenriZaPwrdUserInfo.getInstance().playid 
				+ ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + fbId + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/fbBindAU";
		return getDataFromServer(path, params, true); 
	}
	
	
	/*
	 * google绑定au
	 */
	public Response googleBindAu(String fbId, String userId,Map<String, String> params) throws Exception{
		// Mirrors newFbBindAu: same fields and same signature order, with the first argument sent
		// as "third_id" to the Google bind path.
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)+"");
		params.put("third_id", fbId);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("username", ZenriZaPwrdUserInfo.getInstance().username);
		params.put("avatar", ZenrizaPwrdSharePreferencUtil.getAvatar(mContext));
		params.put("encrypt", md5( params.get("game_id") + params.get("device_id") +  ZenriZaPwrdUserInfo.getInstance().playid +   
				ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)  + fbId  + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/googleBindAU";
		return getDataFromServer(path, params, true); 
	}

	/*
	 * fb账号绑定到游戏角色
	 */
	public Response geBindFb(String userId,String name, String deviceId, String gameid) {
		
		// The signature is md5(deviceId + userId + md5key); profile fields come from the singleton
		// and preferences and are sent unsigned.
		Map<String, String> params = new HashMap<String, String>();
		params.put("third_id", userId +"");
		params.put("device_id", deviceId);
		params.put("game_id", gameid);	
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("birthday", ZenriZaPwrdUserInfo.getInstance().fbBirthday);
		params.put("sex", ZenriZaPwrdUserInfo.getInstance().sex);
		params.put("email", ZenriZaPwrdUserInfo.getInstance().email);
		params.put("username", name);
		params.put("avatar", ZenrizaPwrdSharePreferencUtil.getAvatar(mContext));
		params.put("encrypt", md5(deviceId + userId + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/geBindFB";
		return getDataFromServer(path, params, true);
	
	}
	
	
	/*
	 * 谷歌绑定和fb绑定的参数相同,通过路径区分
	 */
	public Response geBindGoogle(String userId,String name, String deviceId, String gameid){
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("third_id", userId +"");
		params.put("device_id", deviceId);
		params.put("game_id", gameid);	
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("birthday", ZenriZaPwrdUserInfo.getInstance().fbBirthday);
		params.put("sex", ZenriZaPwrdUserInfo.getInstance().sex);
		params.put("email", ZenriZaPwrdUserInfo.getInstance().email);
		params.put("username", name);
		params.put("avatar", ZenrizaPwrdSharePreferencUtil.getAvatar(mContext));
		params.put("encrypt", md5(deviceId + userId + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/geBindGoogle";
		return getDataFromServer(path, params, true);
		
	}
	
	public Response geBindAu(String userId, String deviceId) {
		// Signature order is saved AU user id, player id, game id, key; device_id is sent but not
		// signed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + "");
		params.put("device_id", deviceId);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("encrypt", md5( ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) 
				+ ZenriZaPwrdUserInfo.getInstance().playid 
				+ RITAIPWRDPlatform.getInstance().getGameId(mContext) + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/users/bind_ge";
		return getDataFromServer(path, params, true);
	}
	
	
	
	public Response postAppFlyerInfo(String userId,String ip, String playerId){
		// "adUserId" is the saved AU user id; alertFlag false keeps failures silent.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("adUserId", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)+"");
		params.put("playerId", playerId);
		params.put("ip", ip);
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "paymentAD";
		return getDataFromServer(path, params, true); 
	}
	
	
	/*
	 * 忘记密码
	 * 
	 * encrypt = md5(locale + mobile + device_id + md5key)
	 */
	public Response auGetPassword(String client_action, String gameId,String mobile, String location,Map<String, String> params) throws Exception{
		// Reads "device_id" from the caller's map for the signature, so it must be present; locale
		// is put after the hash is built, but the hash uses the location argument directly, so the
		// order of puts does not matter.
		params.put("mobile", mobile);
		params.put("client_action", client_action);
		params.put("encrypt", md5(location + mobile + params.get("device_id")  + md5key ));
		params.put("locale", location);
		params.put("game_id", gameId);
		
		String path = RITAIPWRDPlatform.getInstance().URL + "v3/users/get_tmp";
		return getDataFromServer(path, params, true);
	}
	
	/**
	 * 获取本地语言列表
	 * @return
	 */
	public Response auGetLocalList(Context context){
		// Sends the device language code from getLanguage, such as "en".
		Map<String, String> params = new HashMap<String, String>();
		params.put("location", getLanguage(context));
		String path = RITAIPWRDPlatform.getInstance().URL + "v3/locations_list";
		return getDataFromServer(path, params, true);
	}
	
	/**
	 * 获取反馈问题类型
	 */
	public Response auGetFeedBackType(Context context){
		// Fetch and post both go to the feedbackType path; this call sends an empty map.
		Map<String, String> params = new HashMap<String, String>();
		String path = RITAIPWRDPlatform.getInstance().URL + "feedbackType";
		return getDataFromServer(path, params, true);
	}
	
	/**
	 * 反馈用户的问题
	 * @param context
	 */
	public Response postFeedBackType(Context context,String qid,String phone,String image,String email){
		// Sends the feedback fields with player, role, server and game ids; the image string is
		// passed as the caller encoded it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("playerid", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("userid", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)+"");
		params.put("qid", qid);
		params.put("phone", phone);
		params.put("image", image);
		params.put("email", email);
		params.put("roleid", ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("rolename", ZenriZaPwrdUserInfo.getInstance().roleName);
		params.put("gameid", RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("serverid", ZenriZaPwrdUserInfo.getInstance().serverId);
		
		String path = RITAIPWRDPlatform.getInstance().URL + "feedbackType";
		return getDataFromServer(path, params, true);
	}
	
	/*
	 * 添加角色
	 */
	public Response auAddPlayer(Context context, String userId,
			String device_id) {
		
		// The signature covers only the saved AU user id plus md5key.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("user_id", ZenriZaPwrdUserInfo.getInstance().uid);
		params.put("device_id", device_id);
		params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
		
		params.put("encrypt",
				md5(ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + md5key));
		
		String path = RITAIPWRDPlatform.getInstance().URL + "v3/users/add_player";
		return getDataFromServer(path, params, true);
	}
	
	/**
	 * 获取商品的列表
	 * @param context
	 * @return
	 */
	public Response products(Context context){
		// Sends the game id and asks for the Android product list.
		Map<String, String> params = new HashMap<String, String>();
		params.put("geme_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
		String path = RITAIPWRDPlatform.getInstance().URL + "v3/order/products/android";
		return getDataFromServer(path, params, true);
	}
	
	
	/**
	 * 	获取角色信息
	 * @param context
	 * @param userId
	 * @return
	 */
	public Response auGetPlayer(Context context, String userId) {
		// Signs only the saved AU user id; alertFlag false means no dialog on failure.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)+"");
		params.put("mobile", ZenriZaPwrdUserInfo.getInstance().mobile);
		params.put("encrypt",
				md5(ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL + "v3/users/players";
		return getDataFromServer(path, params, true);
	}
	
	
	/**
	 * The buffer is sent opaque under AU_URL; this class does not interpret it.
	 */
	public Response auFBLogin(Context context, String buffer){
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("buffer", buffer);
		String path = AU_URL + "v3/account/fb/login";
		return getDataFromServer(path, params, true);
	}
	
	public Response auSetPassword(String old_pswd, String password){
		// Both passwords are hashed before sending, and the signature is md5(md5(new) + md5(old) +
		// userId + md5key), new before old.
		Map<String, String> params = new HashMap<String, String>();
		params.put("old_pswd", md5(old_pswd));
		params.put("password", md5(password));
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext));
		
		params.put("encrypt",
				md5( md5(password)+ md5(old_pswd) + ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)  + md5key));
		
		String path = AU_URL + "v3/users/update_pswd";
		return getDataFromServer(path, params, true);
	}
	
	public Response auSetAvatar(Context context, String avatar){
		// Uses the singleton's auUserId, not the one in preferences, and sends no signature.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", ZenriZaPwrdUserInfo.getInstance().auUserId);
		params.put("avatar", avatar);
		
		String path = AU_URL + "v3/users/setAvatar";
		return getDataFromServer(path, params, true);
	}

	
	public Response auForgetPassword(Context context, String buffer) {
		// Forwards an opaque buffer to AU_URL's forgot-password path.
		Map<String, String> params = new HashMap<String, String>();
		params.put("buffer", buffer);
		String path = AU_URL+ "v3/users/forgetpswd";
		return getDataFromServer(path, params, true);
	}
	
	
	public Response getUserInfo(Context context, String userid){
		// Signs the saved AU user id only; player id is sent unsigned.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)+"");
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("encrypt",
				md5(ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + md5key));
		String path = AU_URL + "v3/users/get_info";
		return getDataFromServer(path, params, true);
	}
	
	public Response auBindFB(String device_id , String userid, String avatar, String name,  String third_id ){
		// Signature order is game id, device id, player id, saved AU user id, third id, key;
		// username and avatar are not signed.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();

		params.put("game_id",RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)+"");
		params.put("device_id", device_id);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("third_id", third_id);
		params.put("username", name);
		params.put("avatar", avatar);
		
		params.put("encrypt",
				md5( RITAIPWRDPlatform.getInstance().getGameId(mContext) + device_id+ ZenriZaPwrdUserInfo.getInstance().playid + ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) +  third_id + md5key));
		
		String path = AU_URL+ "v3/auBindFB";
		return getDataFromServer(path, params, true);
	}
	
	public Response auBindGoogle(String device_id, String userid, String avatar,
			String name, String email, String third_id) {
		// Same signature as auBindFB; email is sent but not part of it.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("game_id",RITAIPWRDPlatform.getInstance().getGameId(mContext));
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)+"");
		params.put("device_id", device_id);
		params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("third_id", third_id);
		params.put("username", name);
		params.put("avatar", avatar);
		params.put("email", email);
		
		params.put("encrypt",
				md5( RITAIPWRDPlatform.getInstance().getGameId(mContext) + device_id+ ZenriZaPwrdUserInfo.getInstance().playid + ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) +  third_id + md5key));
		
		String path = AU_URL + "v3/auBindGoogle";
		return getDataFromServer(path, params, true);
	}

	public Response auSetNickName(Context context, String newName, String avatar) {
		// Empty avatar or name is left out rather than sent empty; a null argument throws at
		// length(). The user id here is read through the context argument.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(context));
		
		if(avatar.length() > 0){
			params.put("avatar", avatar);
		}
		if(newName.length() > 0){
			params.put("username", newName);
		}
		
		params.put("encrypt",
				md5(ZenrizaPwrdSharePreferencUtil.getAuUserId(context) + md5key));
		
		String path = AU_URL + "v3/users/update_info";
		return getDataFromServer(path, params, true);
	}

	public Response getAccessToken(Context context) {
		// Sends the stored refresh token to AU_URL; no signature.
		Map<String, String> params = new HashMap<String, String>();
		params.put("refreshToken", ZenrizaPwrdSharePreferencUtil.getRefreshToken(context));
		String path = AU_URL + "v3/token/getAccessToken";
		return getDataFromServer(path, params, true);
	}

	public Response getPubKey(Context context) {
		// Uses the context argument to read the game id and sends it under "gameid".
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameid", RITAIPWRDPlatform.getInstance().getGameId(context));
		String path = AU_URL + "v3/ssh/getPubKey";
		return getDataFromServer(path, params, true);
	}

	public Response sendGift(Context context, String playerId, String serverId,
			String roleId, String sender, String receiver) {
		// All five values come from arguments; alertFlag false.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("serverId",serverId);
		params.put("playerId",playerId);
		params.put("roleId",roleId);
		params.put("sender", sender);
		params.put("receiver", receiver);
		String path = AU_URL + "v3/send_reward";
		return getDataFromServer(path, params, true);
	}

	public Response getFBUsers(String fbids) {
		// flage false, so code 100 goes through the error handling instead of being returned at
		// once.
		alertFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("serverId",ZenriZaPwrdUserInfo.getInstance().serverId);
		params.put("playerId",ZenriZaPwrdUserInfo.getInstance().playid);
		params.put("roleId",ZenriZaPwrdUserInfo.getInstance().roleId);
		params.put("fb_ids", fbids);
		params.put("sender", ZenriZaPwrdUserInfo.getInstance().fbId);
		String path = RITAIPWRDPlatform.getInstance().URL + "v3/send/list";
		return getDataFromServer(path, params, false);
	}
	
	public Response lineLogin(Context context, String userid,String name, String avatar) {
		// Type is fixed to "line"; the signature is md5(userid + "line" + gameToken + md5key).
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid",userid); 
		params.put("type",  "line");
		params.put("token", ZenriZaPwrdUserInfo.getInstance().gameToken);
		params.put("username", name);
		params.put("avatar", avatar);
		params.put("encrypt",
				md5(userid + "line"
						+ ZenriZaPwrdUserInfo.getInstance().gameToken + md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/lineLoginAndroid";
		return getDataFromServer(path, params, true);
	}
	
	
	public Response upLoadLineFriendsList(Context context, String userid,String name, String friends) {
		// Signs userid + gameToken + md5key and sends the friends string as given.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid); 
		params.put("token", ZenriZaPwrdUserInfo.getInstance().gameToken);
		params.put("username", name);
		params.put("friends", friends);
		params.put("encrypt",
				md5(userid
						+ZenriZaPwrdUserInfo.getInstance().gameToken 
						+ md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/uploadFriendList";
		return getDataFromServer(path, params, true);
	}
	
	
	public Response upLoadLineGameFriendsList(Context context, String userid,String name, String friends) {
		// Posts to the same upload path but signs userid + "line" + md5key instead of using the
		// token.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid); 
		params.put("token", ZenriZaPwrdUserInfo.getInstance().gameToken);
		params.put("username", name);
		params.put("friends", friends);
		params.put("encrypt",
				md5(userid
						+"line" 
						+ md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/uploadFriendList";
		return getDataFromServer(path, params, true);
	}
	
	
	public Response getLineFriendsList(Context context, String userid,String name, String friends) {
		// Uses the upload path without a friends field; signs userid + gameToken + md5key.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid); 
		params.put("token", ZenriZaPwrdUserInfo.getInstance().gameToken);
		params.put("encrypt",
				md5(userid
						+ZenriZaPwrdUserInfo.getInstance().gameToken 
						+ md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/uploadFriendList";
		return getDataFromServer(path, params, true);
	}

	/**
	 * 获取更多的列表
	 * @param context
	 * @return
	 */
	 public Response getMoreList(Context context) {
		 // Requests the first 50 entries from offset 0; signature order is token, game id, server
		 // id, key.
		 alertFlag = false;
		 Map<String,String> params=new HashMap<String,String>();
				params.put("gameId", RITAIPWRDPlatform.getInstance().getGameId(mContext));
				params.put("token", ZenriZaPwrdUserInfo.getInstance().gameToken);		
				params.put("begin", "0");	
				params.put("limit", "50");	
				params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);
				
				params.put("encrypt", md5(ZenriZaPwrdUserInfo.getInstance().gameToken 
							+ RITAIPWRDPlatform.getInstance().getGameId(mContext) 
							+ ZenriZaPwrdUserInfo.getInstance().serverId + md5key));
		 
		 String path = RITAIPWRDPlatform.getInstance().URL + "activity/getMoreAndroid";
		return getDataFromServer(path,params,true);
	}

	 /**
	  * 获取验证信息
	  * @param context
	  * @return
	  */
	 public Response getValidate(Context context) {
		 // Uses a "sign" field instead of "encrypt", ending with its own fixed string instead of
		 // md5key; order is game id, player id, token, t.
		 alertFlag = false;
		 long time=System.currentTimeMillis();
		 Map<String,String> params=new HashMap<String,String>();
				params.put("gameid", RITAIPWRDPlatform.getInstance().getGameId(mContext));
				params.put("token", ZenriZaPwrdUserInfo.getInstance().gameToken);		
				params.put("t", time +"");	
				params.put("playerid", ZenriZaPwrdUserInfo.getInstance().playid+"");
				
				params.put("sign", md5(RITAIPWRDPlatform.getInstance().getGameId(mContext) 
							+ ZenriZaPwrdUserInfo.getInstance().playid
							 +ZenriZaPwrdUserInfo.getInstance().gameToken 
							 + time 
							 +"YOUR_SIGN_KEY"));
		 
		 String path = RITAIPWRDPlatform.getInstance().URL + "getValidate";
		 return getDataFromServer(path,params,true);
	}

	 /**
	  * 获取排行榜
	  * @param context
	  * @return
	  */
	 public Response getTopList(Context context) {
		 // Signature order is token, game id, server id, key, as in getMoreList.
		 alertFlag = false;
		 Map<String,String> params=new HashMap<String,String>();
				params.put("gameId", RITAIPWRDPlatform.getInstance().getGameId(mContext));
				params.put("token", ZenriZaPwrdUserInfo.getInstance().gameToken);		
				params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);
				
				params.put("encrypt", md5(ZenriZaPwrdUserInfo.getInstance().gameToken
						 + RITAIPWRDPlatform.getInstance().getGameId(mContext) 
						 + ZenriZaPwrdUserInfo.getInstance().serverId
						 + md5key));
		 
		 String path = RITAIPWRDPlatform.getInstance().URL + "activity/getTopListAndroid";
		return getDataFromServer(path,params,true);
	}

	 /**
	  * 获取个人活动信息
	  * @return
	  */
	 public Response getMyActivitys(Context context) {
		 // Signature is token, player id, role id, server id, key; offset 0 and limit 50.
		 alertFlag = false;
		 Map<String,String> params=new HashMap<String,String>();
				params.put("playerId", ZenriZaPwrdUserInfo.getInstance().playid);
				params.put("token", ZenriZaPwrdUserInfo.getInstance().gameToken);		
				params.put("serverId", ZenriZaPwrdUserInfo.getInstance().serverId);
				params.put("roleId",ZenriZaPwrdUserInfo.getInstance().roleId);
				params.put("skip", "0");
				params.put("limit", "50");
				
				params.put("encrypt", md5(ZenriZaPwrdUserInfo.getInstance().gameToken
					+ ZenriZaPwrdUserInfo.getInstance().playid
					+ ZenriZaPwrdUserInfo.getInstance().roleId
					+ ZenriZaPwrdUserInfo.getInstance().serverId
					+ md5key));
		 
		 String path = RITAIPWRDPlatform.getInstance().URL + "activity/getMineAndroid";
		return getDataFromServer(path,params,true);
	}

	 public Response conversionData(Map<String, String> params) {
		// Sends the caller's map unchanged with flage false and alertFlag false.
		alertFlag = false;
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "uploadAFConversionData";
		return getDataFromServer(path, params, false);
	}

	 public Response getLineGameFriendsList(Context context, String userid, String name,
				String friends) {
		// Same request as getLineFriendsList; the name and friends arguments are not added.
		alertFlag = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid); 
		params.put("token", ZenriZaPwrdUserInfo.getInstance().gameToken);
		params.put("encrypt",
				md5(userid
						+ZenriZaPwrdUserInfo.getInstance().gameToken 
						+ md5key));
		String path = RITAIPWRDPlatform.getInstance().URL
				+ "v3/uploadFriendList";
		return getDataFromServer(path, params, true);
	}
	 
	 public Response getActivityConfig(Context mContext) {
		 // Calls the four-argument sender directly with "POST", so even an https URL from
		 // preferences goes through the plain path, without the 3000 ms read timeout and with the
		 // error-code reply still returned rather than null.
		 alertFlag = false;
		 Map<String,String> params=new HashMap<String,String>();
		 String path = ZenrizaPwrdSharePreferencUtil.getPagesConfigJsonUrl(mContext);
		return getDataFromServer("POST",path, params, true);
	}
	 
	 /*
	  * http   返回值为String 
	  */
	 public String getHttp(Context mContext,String urlString ,String param) {
		 // Sends a GET with an empty map; the scheme test picks the sender, and both return the
		 // raw body text.
		 alertFlag = false;
		 Map<String,String> params=new HashMap<String,String>();
		 String path =  urlString;
		 String result = null;
		 // The first five characters decide the scheme; a URL shorter than five characters throws
		 // StringIndexOutOfBoundsException, which this method does not catch.
		 String prefix = path.substring(0, 5);
		 if(prefix.equals("https")){
			  result = getHttpsStringFromServer("GET",path, params, true);
		 }else{
			  result =  getStringFromServer("GET", path, params, true);
		 }
		return result;
	}
	 
	 /*
	  * post   返回值为String 
	  */
	 public String postHttp(Context mContext,String urlString ,Map<String, String> params) {
		 // Same scheme test as getHttp, but POSTs the caller's map.
		 alertFlag = false;
		 String result = null;
		 String path =  urlString;
		 String prefix = path.substring(0, 5);
		 if(prefix.equals("https")){
			  result =  getHttpsStringFromServer("POST", path, params, true);
		 }else{
			  result =  getStringFromServer("POST", path, params, true);
		 }
		return result;
	 }
	 
	 
	 /*
	  * socket  更新状态
	  */
	   public Response updateWebSocket(Context mContext,String status,String clientId,Map<String, String> params) {
		   // Clears the socket error-dialog flag before sending; an https success sets it back to
		   // true, and while it stays false a later alerting https failure skips its dialog once
		   // and resets it.
		   alertFlag = false;
		   
		   ZenrizaPwrdSharePreferencUtil.setSocketStateErrorDialog(mContext, false);
		   
		   params.put("t", System.currentTimeMillis()+""); 
		   // The game id comes from the "game_app_id" string resource, not from getGameId.
		   params.put("game_id", mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "game_app_id")));
		   
		   // Logged-out sessions send "-1" for both ids so the signature stays computable.
		   if(ZenriZaPwrdUserInfo.getInstance().isLogin()){
		        params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
				params.put("role_id", ZenriZaPwrdUserInfo.getInstance().roleId);
			}else{
				params.put("player_id", "-1");
				params.put("role_id", "-1");
			}
		   
		   params.put("current_device_type", "android");
		   params.put("mqtt_stauts", status);
		   params.put("mqtt_id", clientId);
		   params.put("app_state_android", "onresume");
		   
		   params.put("socket_id", clientId);
		   // The signature reads its values back from the map, so it always matches what is sent:
		   // t, game_id, player_id, role_id, then md5key.
		   params.put("encrypt", md5(params.get("t")+params.get("game_id")+params.get("player_id")+params.get("role_id")+ md5key));
		   // The base address comes from preferences via getRequestUrl, with a leading slash on
		   // the path.
		   String path = ZenrizaPwrdSharePreferencUtil.getRequestUrl(mContext) + "/mqttuser/update";
			return getDataFromServer(path, params, true); 
	   }
	   
	   /*
	    * 获取 socket 状态
	    */
	   public Response getWbsState(Context mContext,String status, String clientId){
			// Clears the same socket error-dialog flag as updateWebSocket before the request.
			ZenrizaPwrdSharePreferencUtil.setSocketStateErrorDialog(mContext, false);
			  alertFlag = false;
			   Map<String,String> params=new HashMap<String,String>();
			   long time = System.currentTimeMillis();
			   
			   params.put("t", time+""); 
			   params.put("game_id", mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "game_app_id")));
			   if(ZenriZaPwrdUserInfo.getInstance().isLogin()){
			        params.put("player_id", ZenriZaPwrdUserInfo.getInstance().playid);
					params.put("role_id", ZenriZaPwrdUserInfo.getInstance().roleId);
				}else{
					params.put("player_id", "-1");
					params.put("role_id", "-1");
				}
			   params.put("mqtt_id", clientId);
			   // Note the order here is t, player_id, game_id, role_id, which differs from
			   // updateWebSocket's t, game_id, player_id, role_id.
			   params.put("encrypt", md5(params.get("t")+params.get("player_id")+params.get("game_id")+params.get("role_id")+ md5key));
			   String path = ZenrizaPwrdSharePreferencUtil.getRequestUrl(mContext) + "/mqttuser/get";
				return getDataFromServer(path, params, true); 
	   }
	 
	/**
	 * Returns the 32-character lowercase hex MD5 of the string, or null if the digest cannot be
	 * created; a null result put into a map is later sent as the text "null".
	 */
	private String md5(String md5string) {
		// getBytes uses the platform default charset, so non-ASCII input hashes as that charset
		// encodes it.
		byte[] source = md5string.getBytes();
		String s = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest(); // MD5 的计算结果为 16 个字节
			char str[] = new char[16 * 2]; // 每个字节用两个十六进制字符表示
			int k = 0; // 转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				// The byte is widened to int with sign extension; >>> 4 then & 0xf keeps only the
				// high nibble. Example: byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA,
				// masks to 0xA giving 'a', and the low nibble 0xB gives 'b'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 高 4 位
				str[k++] = hexDigits[byte0 & 0xf]; // 低 4 位
			}
			s = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}




	/**
	 * Dispatches on the first five characters: "https" goes to getHttpsDataFromServer, anything
	 * else is POSTed through the plain sender. The substring call sits outside any try, so a path
	 * under five characters throws to the caller.
	 */
	private Response getDataFromServer(String path, Map params, boolean flage) {
		String prefix = path.substring(0, 5);
		if (prefix.equals("https")) {
			return getHttpsDataFromServer(path, params, flage);
		} else {
			return getDataFromServer("POST", path, params, flage);
		}
	}
	
	
	/**
	 * Like the plain getDataFromServer but returns the raw body text, honours GET or POST through
	 * writeBody, and treats code 1000 as an error.
	 */
	private String getStringFromServer(String postOrGet, String path,
			Map params, boolean flage) {
		LogUtil.debugLog("==============getString 网络访问的url  = "
				+ path);
		HttpURLConnection urlConn = null;
		BufferedReader br = null;
		String response;
		try {
			Iterator keyIter = params.entrySet().iterator();
			StringBuffer postContent = new StringBuffer();
			int index = 0;

			// Joins pairs as key=value with '&' between them, in the map's iteration order; keys
			// are written raw, values are URL-encoded as UTF-8 and null becomes "null". Example:
			// {a:"x y", b:null} gives "a=x+y&b=null" in some order.
			while (keyIter.hasNext()) {
				if (index != 0)
					postContent.append("&");
				Map.Entry key = (Map.Entry) keyIter.next();
				Object k = key.getKey();

				String v = (String) key.getValue();
				if (v == null)
					v = "null";

				postContent.append(k);
				postContent.append("=");
				postContent.append(URLEncoder.encode(v, "UTF-8"));
				index++;
			}

			LogUtil.debugLog("getString  params=>" + params);
			byte[] postData = postContent.toString().getBytes();
			URL url = new URL(path);
			LogUtil.debugLog(path);
			urlConn = (HttpURLConnection) url.openConnection();
			// Waits up to 15000 ms to connect; no read timeout is set on this path.
			urlConn.setConnectTimeout(15000);
			// Output is enabled only for POST, which makes writeBody skip the body for GET.
			urlConn.setDoOutput(postOrGet.equals("POST"));
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod(postOrGet);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestProperty("accept", "*/*");
			urlConn.setRequestProperty("connection", "Keep-Alive");

			urlConn.setRequestProperty("user-agent",
					String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
							Build.VERSION.RELEASE, Build.MANUFACTURER,
							Build.ID));
			// Every sender attaches the same user-agent format "ritaisdk (Android <release>;
			// <manufacturer> Build/<id>)" and a "headerdata" value from HeaderUtil.
			urlConn.setRequestProperty("headerdata",
					HeaderUtil.getHeader(mContext));
			LogUtil.debugLog("请求头信息中的地区码=>"
					+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));

			urlConn.connect();
			writeBody(urlConn, postData);
			LogUtil.debugLog("getString  Post 状态：" + urlConn.getResponseCode());

			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(
						urlConn.getInputStream()));
				response = "";
				String readLine;
				// readLine strips line breaks, so a multi-line JSON body is joined into one line;
				// JSON parses the same.
				while ((readLine = br.readLine()) != null) {
					response += readLine;
				}
				LogUtil.debugLog("getString Post请求方式成功，返回数据如下：" + response);
				// A reply that is empty makes Gson return null and the next getCode call throws,
				// and malformed JSON throws inside Gson; both land in the catch branch.
				Response jsonMap = parseResponse(response);
				ZenrizaPwrdSharePreferencUtil.setSocketStateErrorDialog(mContext, true);
				// A reply without a code is returned as is, skipping the lock and error handling.
				if (jsonMap.getCode() == null) {
					return response;
				} else if (flage) {
					if (Integer.parseInt(jsonMap.getCode()) == 100) {
						return response;
					}
				}

				// Only paths containing "getDeviceStateAndroid" touch the lock flag here: code
				// 15317 sets it, any other code clears it.
				if (path.contains("getDeviceStateAndroid")) {
					LogUtil.debugLog("=========Post请求方式成功 code 异常7========");
					if (Integer.parseInt(jsonMap.getCode()) == 15317) {
						LogUtil.debugLog("=========Post请求方式成功 code 异常6========");
						ZenriZaPwrdUserInfo.getInstance().lock = true;
					} else {
						LogUtil.debugLog("=========Post请求方式成功 code 异常5========");
						ZenriZaPwrdUserInfo.getInstance().lock = false;
					}
				}

				// Every nonzero code except 3100 sets the net-limit preference and copies a
				// non-empty reply type into the singleton; code is parsed with parseInt, so a
				// non-numeric code throws into the catch branch.
				if (Integer.parseInt(jsonMap.getCode()) != 0) {
					if (Integer.parseInt(jsonMap.getCode()) == 3100) {
						if (jsonMap.getType() != null && !jsonMap.getType().equals("")) {
							ZenriZaPwrdUserInfo.getInstance().type = jsonMap.getType();
							LogUtil.debugLog("-------setToken-------");
						}
						return response;
					}

					ZenrizaPwrdSharePreferencUtil.setNetLimit(mContext, true);
					if (jsonMap.getType() != null && !jsonMap.getType().equals("")) {
						ZenriZaPwrdUserInfo.getInstance().type = jsonMap.getType();
						LogUtil.debugLog("-------setToken-------");
					}
					// With alertFlag true, netWorkError blocks this thread until its dialog
					// handling ends; the raw text is returned either way.
					if (alertFlag == true) {
						this.netWorkError(Integer.parseInt(jsonMap.getCode()),
								jsonMap.getMessage());
						return response;
					}
				}
				return response;
			} else {
				LogUtil.debugLog("--getString  Post方式请求失败--");

				// A non-200 status shows a dialog only when alertFlag is true, and the broadcast
				// with type 99999999 is sent only in that case too.
				if (alertFlag == true) {
					// Prepares a Looper so the dialog can be shown from this worker thread;
					// Looper.prepare throws if the thread already has one.
					Looper.prepare();
					Intent intent = new Intent(
							RITAIPWRDPlatform.getInstance()
									.LOGIN_BROAD_RECEIVER_NAME);
					intent.putExtra("type", 99999999);
					mContext.sendBroadcast(intent);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"alert_title")));
					builder.setPositiveButton(mContext.getResources()
							.getString(
									ZenriZaPwrdResourceUtil.getStringId(mContext,
											"alert_ok")), null);
					builder.setMessage(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"error_network")));
					// The dismiss listener quits this thread's Looper, so Looper.loop returns
					// after the dialog closes and the method returns null.
					quitLooperOnDismiss(builder.show());
					Looper.loop();
				}
			}
			return null;
		} catch (Exception e) {
			// Any exception, including URL, I/O and parse errors, broadcasts type 99999999
			// unconditionally before the optional dialog.
			Intent intent = new Intent(
					RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
			intent.putExtra("type", 99999999);
			mContext.sendBroadcast(intent);
			e.printStackTrace();
			LogUtil.debugLog(
					"RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME ="
							+ RITAIPWRDPlatform.getInstance()
									.LOGIN_BROAD_RECEIVER_NAME);

			if (alertFlag == true) {
				// The dialog is posted to the main thread instead of blocking this one, so the
				// method returns null without waiting; a context that is not an Activity makes the
				// cast throw, and that is swallowed.
				try {
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							builder.setTitle(mContext
									.getResources()
									.getString(
											ZenriZaPwrdResourceUtil
													.getStringId(mContext,
															"alert_title")));
							builder.setPositiveButton(
									mContext.getResources().getString(
											ZenriZaPwrdResourceUtil.getStringId(
													mContext, "alert_ok")),
									null);
							builder.setMessage(mContext
									.getResources()
									.getString(
											ZenriZaPwrdResourceUtil
													.getStringId(mContext,
															"error_network")));

							// Skipping the dialog for a finishing Activity avoids showing a window
							// for an Activity that is going away.
							if (((Activity) mContext).isFinishing())
								return;
							builder.show();
						}
					});
				} catch (Exception ex) {
				}
				;

			}

		}
		return null;
	}
	
	
	/**
	 * Same flow as getStringFromServer over HttpsURLConnection; unlike it, a successful read does
	 * not set the socket error-dialog flag.
	 */
	private String getHttpsStringFromServer(String postOrGet, String path,
			Map params, boolean flage) {
		LogUtil.debugLog("==============getHttpString 网络访问的url  = "
				+ path);
		HttpsURLConnection urlConn = null;
		BufferedReader br = null;
		String response;
		try {
			Iterator keyIter = params.entrySet().iterator();
			StringBuffer postContent = new StringBuffer();
			int index = 0;

			while (keyIter.hasNext()) {
				if (index != 0)
					postContent.append("&");
				Map.Entry key = (Map.Entry) keyIter.next();
				Object k = key.getKey();

				String v = (String) key.getValue();
				if (v == null)
					v = "null";

				postContent.append(k);
				postContent.append("=");
				postContent.append(URLEncoder.encode(v, "UTF-8"));
				index++;
			}

			LogUtil.debugLog("getHttpsString  参数params=>" + params);
			byte[] postData = postContent.toString().getBytes();
			URL url = new URL(path);
			LogUtil.debugLog(path);
			// The cast requires an https URL; postHttp and getHttp only send here when the prefix
			// is "https".
			urlConn = (HttpsURLConnection) url.openConnection();
			urlConn.setConnectTimeout(15000);
			urlConn.setDoOutput(postOrGet.equals("POST"));
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod(postOrGet);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestProperty("accept", "*/*");
			urlConn.setRequestProperty("connection", "Keep-Alive");

			urlConn.setRequestProperty("user-agent",
					String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
							Build.VERSION.RELEASE, Build.MANUFACTURER,
							Build.ID));
			urlConn.setRequestProperty("headerdata",
					HeaderUtil.getHeader(mContext));
			LogUtil.debugLog("请求头信息中的地区码=>"
					+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));

			urlConn.connect();
			writeBody(urlConn, postData);
			LogUtil.debugLog("getHttpsString  Post 状态：" + urlConn.getResponseCode());

			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(
						urlConn.getInputStream()));
				response = "";
				String readLine;
				while ((readLine = br.readLine()) != null) {
					response += readLine;
				}
				LogUtil.debugLog("getHttpsString  Post请求方式成功，返回数据如下：" + response);
				Response jsonMap = parseResponse(response);
				if (jsonMap.getCode() == null) {
					return response;
				} else if (flage) {
					if (Integer.parseInt(jsonMap.getCode()) == 100) {
						return response;
					}
				}

				if (path.contains("getDeviceStateAndroid")) {
					LogUtil.debugLog("=========Post请求方式成功 code 异常7========");
					if (Integer.parseInt(jsonMap.getCode()) == 15317) {
						LogUtil.debugLog("=========Post请求方式成功 code 异常6========");
						ZenriZaPwrdUserInfo.getInstance().lock = true;
					} else {
						LogUtil.debugLog("=========Post请求方式成功 code 异常5========");
						ZenriZaPwrdUserInfo.getInstance().lock = false;
					}
				}

				if (Integer.parseInt(jsonMap.getCode()) != 0) {
					if (Integer.parseInt(jsonMap.getCode()) == 3100) {
						if (jsonMap.getType() != null && !jsonMap.getType().equals("")) {
							ZenriZaPwrdUserInfo.getInstance().type = jsonMap.getType();
							LogUtil.debugLog("-------setToken-------");
						}
						return response;
					}

					ZenrizaPwrdSharePreferencUtil.setNetLimit(mContext, true);
					if (jsonMap.getType() != null && !jsonMap.getType().equals("")) {
						ZenriZaPwrdUserInfo.getInstance().type = jsonMap.getType();
						LogUtil.debugLog("-------setToken-------");
					}
					if (alertFlag == true) {
						this.netWorkError(Integer.parseInt(jsonMap.getCode()),
								jsonMap.getMessage());
						return response;
					}
				}
				return response;
			} else {
				LogUtil.debugLog("--getHttpsString Post方式请求失败--");

				if (alertFlag == true) {
					Looper.prepare();
					Intent intent = new Intent(
							RITAIPWRDPlatform.getInstance()
									.LOGIN_BROAD_RECEIVER_NAME);
					intent.putExtra("type", 99999999);
					mContext.sendBroadcast(intent);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"alert_title")));
					builder.setPositiveButton(mContext.getResources()
							.getString(
									ZenriZaPwrdResourceUtil.getStringId(mContext,
											"alert_ok")), null);
					builder.setMessage(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"error_network")));
					quitLooperOnDismiss(builder.show());
					Looper.loop();
				}
			}
			return null;
		} catch (Exception e) {
			Intent intent = new Intent(
					RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
			intent.putExtra("type", 99999999);
			mContext.sendBroadcast(intent);
			e.printStackTrace();
			LogUtil.debugLog(
					"RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME ="
							+ RITAIPWRDPlatform.getInstance()
									.LOGIN_BROAD_RECEIVER_NAME);

			if (alertFlag == true) {
				try {
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							builder.setTitle(mContext
									.getResources()
									.getString(
											ZenriZaPwrdResourceUtil
													.getStringId(mContext,
															"alert_title")));
							builder.setPositiveButton(
									mContext.getResources().getString(
											ZenriZaPwrdResourceUtil.getStringId(
													mContext, "alert_ok")),
									null);
							builder.setMessage(mContext
									.getResources()
									.getString(
											ZenriZaPwrdResourceUtil
													.getStringId(mContext,
															"error_network")));

							if (((Activity) mContext).isFinishing())
								return;
							builder.show();
						}
					});
				} catch (Exception ex) {
				}
				;

			}

		}
		return null;
	}

	/*
	 * postOrGet = Post 或者 Get
	 */
	private Response getDataFromServer(String postOrGet, String path,
			Map params, boolean flage) {
		// Plain sender behind getDataFromServer's non-https branch and getActivityConfig. Unlike
		// the string senders it always writes a body, returns the parsed Response even for error
		// codes, and counts 0 and 1000 as success.
		LogUtil.debugLog(" =====================getData 网络访问的URL是  =============="
				+ path);
		HttpURLConnection urlConn = null;
		BufferedReader br = null;
		String response;
		try {
			Iterator keyIter = params.entrySet().iterator();
			StringBuffer postContent = new StringBuffer();
			int index = 0;

			while (keyIter.hasNext()) {
				if (index != 0)
					postContent.append("&");
				Map.Entry key = (Map.Entry) keyIter.next();
				Object k = key.getKey();

				String v = (String) key.getValue();
				if (v == null) {
					v = "null";
				}
				postContent.append(k);
				postContent.append("=");
				postContent.append(URLEncoder.encode(v, "UTF-8"));
				index++;
			}

			LogUtil.debugLog("getData POST 网络请求参数 params=>" + params);
			byte[] postData = postContent.toString().getBytes();
			URL url = new URL(path);
			LogUtil.debugLog(path);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(15000);
			// Output is always enabled and the body always written, whatever method string was
			// passed.
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod(postOrGet);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestProperty("accept", "*/*");
			urlConn.setRequestProperty("connection", "Keep-Alive");

			urlConn.setRequestProperty("user-agent",
					String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
							Build.VERSION.RELEASE, Build.MANUFACTURER,
							Build.ID));

			urlConn.setRequestProperty("headerdata",
					HeaderUtil.getHeader(mContext));
			LogUtil.debugLog("请求头信息中的地区码=>"
					+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));

			urlConn.connect();

			DataOutputStream dos = new DataOutputStream(
					urlConn.getOutputStream());
			dos.write(postData);
			dos.flush();
			dos.close();
			LogUtil.debugLog("getDate Post 状态码：" + urlConn.getResponseCode());

			// Only HTTP 200 is parsed; any other status goes to the failure branch and returns
			// null.
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				br = new BufferedReader(new InputStreamReader(
						urlConn.getInputStream()));
				response = "";
				String readLine;
				while ((readLine = br.readLine()) != null) {
					response += readLine;
				}
				LogUtil.debugLog("getDate  Post请求方式成功，返回数据如下：" + response);
				Response jsonMap = parseResponse(response);
				// A reply with no code is returned without touching lock, type or preferences.
				if (jsonMap.getCode() == null) { 
					return jsonMap;
				} else if (flage) {
					// Worked case for code 100: flage true returns here; with flage false it skips
					// to the final else, sets net-limit and, if alertFlag is true, calls
					// netWorkError, whose case 100 quits the Looper at once so the Response is
					// still returned.
					if (Integer.parseInt(jsonMap.getCode()) == 100) {
						return jsonMap;
					}
				}

				// The lock check runs before the success test, so on this path every coded reply
				// from v3/getDeviceState updates the lock flag, including success codes: 15317
				// sets it, anything else clears it.
				if (path.contains("v3/getDeviceState")) {
					LogUtil.debugLog("=========Post请求方式成功 code 异常7========");
					if (Integer.parseInt(jsonMap.getCode()) == 15317) {
						LogUtil.debugLog("=========Post请求方式成功 code 异常6========");
						ZenriZaPwrdUserInfo.getInstance().lock = true;
					} else {
						LogUtil.debugLog("=========Post请求方式成功 code 异常5========");
						ZenriZaPwrdUserInfo.getInstance().lock = false;
					}
				}

				// 0 and 1000 return the Response with no side effects.
				if (Integer.parseInt(jsonMap.getCode()) == 0
						|| Integer.parseInt(jsonMap.getCode()) == 1000) {
					return jsonMap;
				} else if (Integer.parseInt(jsonMap.getCode()) == 3100) {

					// Code 3100 copies a non-empty reply type into the singleton's type and
					// returns without the net-limit flag or a dialog.
					if (jsonMap.getType() != null
							&& !jsonMap.getType().equals("")) {
						ZenriZaPwrdUserInfo.getInstance().type = jsonMap
								.getType();
						LogUtil.debugLog("-------setToken-------");
					}

					return jsonMap;
				} else {
					// Every other code sets the net-limit preference, copies a non-empty type and,
					// when alertFlag is true, waits for netWorkError before returning the same
					// Response.
					ZenrizaPwrdSharePreferencUtil.setNetLimit(mContext, true);
					if (jsonMap.getType() != null
							&& !jsonMap.getType().equals("")) {
						ZenriZaPwrdUserInfo.getInstance().type = jsonMap
								.getType();
						LogUtil.debugLog("-------setToken-------");
					}

					if (alertFlag == true) {
						this.netWorkError(Integer.parseInt(jsonMap.getCode()),
								jsonMap.getMessage());
						return jsonMap;
					}
					return jsonMap;
				}

			} else {
				LogUtil.debugLog("--getDate  Post方式请求失败--");

				// 连接错误时发送广播并提示
				if (alertFlag == true) {
					// Prepares a Looper for a dialog on this worker thread; the broadcast with
					// type 99999999 precedes the dialog.
					Looper.prepare();
					Intent intent = new Intent(
							RITAIPWRDPlatform.getInstance()
									.LOGIN_BROAD_RECEIVER_NAME);
					intent.putExtra("type", 99999999);
					mContext.sendBroadcast(intent);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"alert_title")));
					builder.setPositiveButton(mContext.getResources()
							.getString(
									ZenriZaPwrdResourceUtil.getStringId(mContext,
											"alert_ok")), null);
					builder.setMessage(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"error_network")));
					// loop blocks until the dialog is dismissed, after which the method returns
					// null.
					quitLooperOnDismiss(builder.show());
					Looper.loop();
				}

			}

			return null;
		} catch (Exception e) {
			// Exceptions broadcast type 99999999 and, with alertFlag true, post the dialog to the
			// main thread, then return null.
			Intent intent = new Intent(
					RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
			intent.putExtra("type", 99999999);
			mContext.sendBroadcast(intent);
			e.printStackTrace();
			LogUtil.debugLog(
					"RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME ="
							+ RITAIPWRDPlatform.getInstance()
									.LOGIN_BROAD_RECEIVER_NAME);

			if (alertFlag == true) {
				try {
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							builder.setTitle(mContext
									.getResources()
									.getString(
											ZenriZaPwrdResourceUtil
													.getStringId(mContext,
															"alert_title")));
							builder.setPositiveButton(
									mContext.getResources().getString(
											ZenriZaPwrdResourceUtil.getStringId(
													mContext, "alert_ok")),
									null);
							builder.setMessage(mContext
									.getResources()
									.getString(
											ZenriZaPwrdResourceUtil
													.getStringId(mContext,
															"error_network")));

							if (((Activity) mContext).isFinishing())
								return;
							builder.show();
						}
					});
				} catch (Exception ex) {
				};

			}
		}

		return null;
	}

	/**
	 * Https sender for getDataFromServer. Compared with the plain one it adds a 3000 ms read
	 * timeout, marks the socket error-dialog flag true on any 200 reply, checks the lock only for
	 * error codes, returns null for error codes, and always broadcasts on a non-200 status.
	 */
	private Response getHttpsDataFromServer(String path, Map params,
			boolean flage) {
		LogUtil.debugLog(" ====getHttpsDate 网络访问的URL是 ===" + path);
		HttpsURLConnection urlConn = null;
		BufferedReader br = null;
		String response;
		try {
			String postOrGet = "POST";
			Iterator keyIter = params.entrySet().iterator();
			StringBuffer postContent = new StringBuffer();
			int index = 0;

			while (keyIter.hasNext()) {
				if (index != 0)
					postContent.append("&");
				Map.Entry key = (Map.Entry) keyIter.next();
				Object k = key.getKey();

				String v = (String) key.getValue();
				if (v == null) {
					v = "null";
				}
				postContent.append(k);
				postContent.append("=");
				postContent.append(URLEncoder.encode(v, "UTF-8"));
				index++;
			}
			LogUtil.debugLog(" 网络请求参数拼接结果 = " + postContent.toString());
			LogUtil.debugLog("getHttpsDate URL是 ==" + path
					+ "  网络请求参数params  =>" + params);
			byte[] postData = postContent.toString().getBytes();
			URL url = new URL(path);
			LogUtil.debugLog(path);
			urlConn = (HttpsURLConnection) url.openConnection();

			urlConn.setConnectTimeout(15000);
			// A slow server body longer than 3000 ms between reads throws SocketTimeoutException
			// into the catch branch.
			urlConn.setReadTimeout(3000);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod(postOrGet);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestProperty("accept", "*/*");
			urlConn.setRequestProperty("connection", "Keep-Alive");
			urlConn.setRequestProperty("user-agent",
					String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
							Build.VERSION.RELEASE, Build.MANUFACTURER,
							Build.ID));
			urlConn.setRequestProperty("headerdata",
					HeaderUtil.getHeader(mContext));
			LogUtil.debugLog("请求头信息中的地区码=>"
					+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));

			urlConn.connect();

			DataOutputStream dos = new DataOutputStream(
					urlConn.getOutputStream());
			dos.write(postData);
			dos.flush();
			dos.close();
			LogUtil.debugLog("getHttpsDate Post 状态：" + urlConn.getResponseCode());
			LogUtil.debugLog("---------====================///////////////");
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				br = new BufferedReader(new InputStreamReader(
						urlConn.getInputStream()));
				response = "";
				String readLine;
				while ((readLine = br.readLine()) != null) {
					response += readLine;
				}

				LogUtil.debugLog("getHttpsDate URL是 ===" + path
						+ "   请求成功，返回数据如下：" + response);

				Response jsonMap = parseResponse(response);
				LogUtil.debugLog("=========Post请求方式成功 code 异常1========");
				// Any 200 reply re-arms the socket error dialog, undoing the false set by
				// updateWebSocket or getWbsState.
				ZenrizaPwrdSharePreferencUtil.setSocketStateErrorDialog(mContext,
						true);
				if (jsonMap.getCode() == null) {
					LogUtil.debugLog("=========Post请求方式成功 code 异常2========");
					return jsonMap;
				} else if (flage) {
					if (Integer.parseInt(jsonMap.getCode()) == 100) {
						return jsonMap;
					}
				}
				// 0 and 1000 return the Response; 3100 copies a non-empty type and returns it as
				// well.
				if (Integer.parseInt(jsonMap.getCode()) == 0
						|| Integer.parseInt(jsonMap.getCode()) == 1000) {
					return jsonMap;
				} else if (Integer.parseInt(jsonMap.getCode()) == 3100) {
					if (jsonMap.getType() != null
							&& !jsonMap.getType().equals("")) {
						ZenriZaPwrdUserInfo.getInstance().type = jsonMap
								.getType();
					}
					return jsonMap;
				} else {
					ZenrizaPwrdSharePreferencUtil.setNetLimit(mContext, true);
					if (jsonMap.getType() != null
							&& !jsonMap.getType().equals("")) {
						ZenriZaPwrdUserInfo.getInstance().type = jsonMap
								.getType();
					}

					// The lock update sits inside the error branch, so success replies from
					// v3/getDeviceState leave the lock unchanged on https; 15317 sets it, any
					// other error code clears it.
					if (path.contains("v3/getDeviceState")) {
						LogUtil.debugLog("=========Post请求方式成功 code 异常7========"
								+ alertFlag);
						if (Integer.parseInt(jsonMap.getCode()) == 15317) {
							ZenriZaPwrdUserInfo.getInstance().lock = true;
							LogUtil.debugLog("=========Post请求方式成功 code 异常6========");
						} else {
							ZenriZaPwrdUserInfo.getInstance().lock = false;
							LogUtil.debugLog("=========Post请求方式成功 code 异常5========");
						}
					}

					if (alertFlag == true) {
						this.netWorkError(Integer.parseInt(jsonMap.getCode()),
								jsonMap.getMessage());
					}
					LogUtil.debugLog("网络返回结束 没有返回结果 所以返回null");
					// Error codes return null here, so callers on https cannot read the message
					// from the result; netWorkError has already shown or broadcast it when
					// alertFlag is true.
					return null;
				}

			} else {
				LogUtil.debugLog("--Post方式请求失败--");
				LogUtil.debugLog("----------请求失败时的错误信息-------");
				// Looper.prepare and the 99999999 broadcast run before the alertFlag check, so
				// they happen even for silent requests.
				Looper.prepare();
				Intent intent = new Intent(
						RITAIPWRDPlatform.getInstance()
								.LOGIN_BROAD_RECEIVER_NAME);
				intent.putExtra("type", 99999999);
				mContext.sendBroadcast(intent);
				if (alertFlag == true) {
					// The dialog appears only when the socket error-dialog flag is true; when
					// false, this failure is silent and the flag is set to true so the next one
					// shows.
					if (ZenrizaPwrdSharePreferencUtil
							.getSocketStateErrorDialog(mContext)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
						builder.setTitle(mContext.getResources().getString(
								ZenriZaPwrdResourceUtil.getStringId(mContext,
										"alert_title")));
						builder.setPositiveButton(mContext.getResources()
								.getString(
										ZenriZaPwrdResourceUtil.getStringId(
												mContext, "alert_ok")), null);
						builder.setMessage(mContext.getResources().getString(
								ZenriZaPwrdResourceUtil.getStringId(mContext,
										"error_network")));
						quitLooperOnDismiss(builder.show());
						Looper.loop();
					} else {
						ZenrizaPwrdSharePreferencUtil
								.setSocketStateErrorDialog(mContext, true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent(
					RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
			intent.putExtra("type", 99999999);
			mContext.sendBroadcast(intent);
			// With alertFlag false the exception only logs and broadcasts; with it true the
			// connection and reader are closed before any dialog.
			if (alertFlag == true) {
				try {
					// Looper.prepare throws if this thread already has a Looper; the empty catch
					// lets the existing one be used.
					Looper.prepare();
				} catch (Exception e2) {
				}

				if (urlConn != null) {
					urlConn.disconnect();
				}
				if (br != null) {
					try {
						br.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				// The dialog depends on the socket error-dialog flag, as in the non-200 branch;
				// after loop returns the flag is set true again.
				if (ZenrizaPwrdSharePreferencUtil
						.getSocketStateErrorDialog(mContext)) {
					ZenrizaPwrdSharePreferencUtil.setSocketStateErrorDialog(
							mContext, true);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"alert_title")));
					builder.setPositiveButton(mContext.getResources()
							.getString(
									ZenriZaPwrdResourceUtil.getStringId(mContext,
											"alert_ok")), null);
					builder.setMessage(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"error_network")));
					quitLooperOnDismiss(builder.show());
					Looper.loop();

					ZenrizaPwrdSharePreferencUtil.setSocketStateErrorDialog(
							mContext, true);
				}
			}
		}
		return null;
		
	}

	/**
	 * Https sender for getFbAvatar that parses into FbAvatarBean. It returns the bean for 0, 1000
	 * or 3100 (or 100 when flage is true) and null otherwise; a missing code makes parseInt throw
	 * into the catch branch.
	 */
	private FbAvatarBean getFbAvatarServer(String path, Map params,
			boolean flage) {
		LogUtil.debugLog(" ====getHttpsDate 网络访问的URL是 ===" + path);
		HttpsURLConnection urlConn = null;
		BufferedReader br = null;
		String response;
		try {
			String postOrGet = "POST";
			Iterator keyIter = params.entrySet().iterator();
			StringBuffer postContent = new StringBuffer();
			int index = 0;

			while (keyIter.hasNext()) {
				if (index != 0)
					postContent.append("&");
				Map.Entry key = (Map.Entry) keyIter.next();
				Object k = key.getKey();

				String v = (String) key.getValue();
				if (v == null) {
					v = "null";
				}
				postContent.append(k);
				postContent.append("=");
				postContent.append(URLEncoder.encode(v, "UTF-8"));
				index++;
			}
			LogUtil.debugLog(" 网络请求参数拼接结果 = " + postContent.toString());
			LogUtil.debugLog("getHttpsDate URL是 ==" + path
					+ "  网络请求参数params  =>" + params);
			byte[] postData = postContent.toString().getBytes();
			URL url = new URL(path);
			LogUtil.debugLog(path);
			urlConn = (HttpsURLConnection) url.openConnection();

			urlConn.setConnectTimeout(15000);
			// Same 3000 ms read timeout as getHttpsDataFromServer.
			urlConn.setReadTimeout(3000);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod(postOrGet);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestProperty("accept", "*/*");
			urlConn.setRequestProperty("connection", "Keep-Alive");
			urlConn.setRequestProperty("user-agent",
					String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
							Build.VERSION.RELEASE, Build.MANUFACTURER,
							Build.ID));
			urlConn.setRequestProperty("headerdata",
					HeaderUtil.getHeader(mContext));
			LogUtil.debugLog("请求头信息中的地区码=>"
					+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));

			urlConn.connect();

			DataOutputStream dos = new DataOutputStream(
					urlConn.getOutputStream());
			dos.write(postData);
			dos.flush();
			dos.close();
			LogUtil.debugLog("getHttpsDate Post 状态：" + urlConn.getResponseCode());
			LogUtil.debugLog("---------====================///////////////");
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				br = new BufferedReader(new InputStreamReader(
						urlConn.getInputStream()));
				response = "";
				String readLine;
				while ((readLine = br.readLine()) != null) {
					response += readLine;
				}

				LogUtil.debugLog("getHttpsDate URL是 ===" + path
						+ "   请求成功，返回数据如下：" + response);

				FbAvatarBean jsonMap = parseFbAvatar(response);
				LogUtil.debugLog("=========Post请求方式成功 code 异常1========");
				ZenrizaPwrdSharePreferencUtil.setSocketStateErrorDialog(mContext,
						true);

				// A reply code of 100 returns the bean when flage is true, which getFbAvatar
				// always passes.
				if (flage) {
					if (Integer.parseInt(jsonMap.getCode()) == 100) {
						return jsonMap;
					}
				}
				if (Integer.parseInt(jsonMap.getCode()) == 0
						|| Integer.parseInt(jsonMap.getCode()) == 1000
						|| Integer.parseInt(jsonMap.getCode()) == 3100) {
					return jsonMap;
				} else {
					// Other codes set net-limit and, when alertFlag is true, wait in netWorkError;
					// the method then falls through to return null.
					ZenrizaPwrdSharePreferencUtil.setNetLimit(mContext, true);
					if (path.contains("getDeviceStateAndroid")) {
						LogUtil.debugLog("=========Post请求方式成功 code 异常7========"
								+ alertFlag);
						if (Integer.parseInt(jsonMap.getCode()) == 15317) {
							ZenriZaPwrdUserInfo.getInstance().lock = true;
							LogUtil.debugLog("=========Post请求方式成功 code 异常6========");
						} else {
							ZenriZaPwrdUserInfo.getInstance().lock = false;
							LogUtil.debugLog("=========Post请求方式成功 code 异常5========");
						}
					}

					if (alertFlag == true) {
						this.netWorkError(Integer.parseInt(jsonMap.getCode()),
								jsonMap.getMessage());
					}
				}

			} else {
				// A non-200 status re-arms the socket error-dialog flag; broadcast and dialog
				// happen only when alertFlag is true.
				ZenrizaPwrdSharePreferencUtil.setSocketStateErrorDialog(mContext,
						true);
				LogUtil.debugLog("--Post方式请求失败--");
				LogUtil.debugLog("----------请求失败时的错误信息-------");
				if (alertFlag == true) {
					Looper.prepare();
					Intent intent = new Intent(
							RITAIPWRDPlatform.getInstance()
									.LOGIN_BROAD_RECEIVER_NAME);
					intent.putExtra("type", 99999999);
					mContext.sendBroadcast(intent);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"alert_title")));
					builder.setPositiveButton(mContext.getResources()
							.getString(
									ZenriZaPwrdResourceUtil.getStringId(mContext,
											"alert_ok")), null);
					builder.setMessage(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"error_network")));
					quitLooperOnDismiss(builder.show());

					Looper.loop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			// With alertFlag true the broadcast is sent after closing resources; with it false the
			// exception is only logged.
			if (alertFlag == true) {
				try {
					Looper.prepare();
				} catch (Exception e2) {
				}

				if (urlConn != null) {
					urlConn.disconnect();
				}
				if (br != null) {
					try {
						br.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				Intent intent = new Intent(
						RITAIPWRDPlatform.getInstance()
								.LOGIN_BROAD_RECEIVER_NAME);
				intent.putExtra("type", 99999999);
				mContext.sendBroadcast(intent);
				if (ZenrizaPwrdSharePreferencUtil
						.getSocketStateErrorDialog(mContext)) {
					ZenrizaPwrdSharePreferencUtil.setSocketStateErrorDialog(
							mContext, true);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"alert_title")));
					builder.setPositiveButton(mContext.getResources()
							.getString(
									ZenriZaPwrdResourceUtil.getStringId(mContext,
											"alert_ok")), null);
					builder.setMessage(mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"error_network")));
					quitLooperOnDismiss(builder.show());
					Looper.loop();
				}
			}
		}
		return null;
	}

	/**
	 * Broadcasts the code and message to LOGIN_BROAD_RECEIVER_NAME, then shows a code-specific
	 * dialog on the calling thread and blocks in Looper.loop. Called only from the senders when
	 * alertFlag is true, so it must run on a thread that has no Looper yet.
	 */
	private void netWorkError(final int code, final String message) {

		Intent intent = new Intent(
				RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
		intent.putExtra("type", code);
		intent.putExtra("message", message);
		mContext.sendBroadcast(intent);
		// The Looper prepared here is the one Looper.loop runs below and the one
		// quitLooperOnDismiss captures.
		Looper.prepare();
		AlertDialog.Builder builder;
		switch (code) {
		case 100:
			// 没有对话框可关闭，Looper.loop()立即返回
			Looper.myLooper().quit();
			break;
		case 1000: // 账号已经在其他设备登陆过
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			// On API levels above FROYO the preferences are opened in multi-process mode so other
			// processes see the flag; commit writes synchronously before the switch ends.
			SharedPreferences sp = mContext.getSharedPreferences(
					"ZenriZaPwrdSdk",
					currentapiVersion > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
			LogUtil.debugLog("已经在其他设备上登陆过了");
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("loginAgain", "yes");

			LogUtil.debugLog("即将被储存的 code=1000时的msg信息 = " + message);
			editor.putString("loginAgainMessage", message);
			editor.commit();

			break;

		case 1100:
			// Codes 1100 and 1300 offer OK to open the user screen via showUser; Cancel just
			// closes.
			builder = new AlertDialog.Builder(this.mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
			builder.setPositiveButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_ok")), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RITAIPWRDPlatform.getInstance().showUser(mContext);
				}
			});
			builder.setNegativeButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_cancel")), null);
			builder.setMessage(message);
			builder.show();
			break;
			
		// Codes 1200 and 1400 offer OK to open the login view via showLoginView.
		case 1200:
			builder = new AlertDialog.Builder(this.mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
			builder.setPositiveButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_ok")), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RITAIPWRDPlatform.getInstance().showLoginView(mContext);
				}
			});
			builder.setNegativeButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_cancel")), null);
			builder.setMessage(message);
			builder.show();
			break;
		case 1300:
			builder = new AlertDialog.Builder(this.mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
			builder.setPositiveButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_ok")), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RITAIPWRDPlatform.getInstance().showUser(mContext);
				}
			});
			builder.setNegativeButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_cancel")), null);
			builder.setMessage(message);
			builder.show();
			break;
		case 1400:
			builder = new AlertDialog.Builder(this.mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
			builder.setPositiveButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_ok")), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RITAIPWRDPlatform.getInstance().showLoginView(mContext);
				}
			});
			builder.setNegativeButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_cancel")), null);
			builder.setMessage(message);
			builder.show();
			break;
		// Code 1500 offers OK to open the bind-login view.
		case 1500:
			
			builder = new AlertDialog.Builder(this.mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
			builder.setPositiveButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_ok")), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RITAIPWRDPlatform.getInstance().showBindLoginView(mContext);
				}
			});
			builder.setNegativeButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_cancel")), null);
			builder.setMessage(message);
			builder.show();
			break;
			
		// Codes 507, 2002 and the default case show the server message with an OK that does
		// nothing beyond closing, and closing ends the Looper through quitLooperOnDismiss.
		case 507:
			builder = new AlertDialog.Builder(this.mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
			builder.setPositiveButton(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_ok")), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setMessage(message);
			quitLooperOnDismiss(builder.show());
			break;
		// Code 2000's OK broadcasts type 10016 and then notifies and clears baseCallBack through
		// errorDialogSolve.
		case 2000:
			builder = new AlertDialog.Builder(this.mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mContext.getResources().getString(
					ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
			builder.setPositiveButton(
					mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"alert_ok")),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 发送广播
							Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
						    intent.putExtra("type", 10016);

								mContext.sendBroadcast(intent);
								
							errorDialogSolve();
						}
					});
			builder.setMessage(message);
			builder.show();
			break; 
		case 2002:
			builder = new AlertDialog.Builder(this.mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mContext.getResources().getString(
					ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
			builder.setPositiveButton(
					mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"alert_ok")),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.setMessage(message);
			quitLooperOnDismiss(builder.show());
			break; 
		default:

			builder = new AlertDialog.Builder(this.mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mContext.getResources().getString(
					ZenriZaPwrdResourceUtil.getStringId(mContext, "alert_title")));
			builder.setPositiveButton(
					mContext.getResources().getString(
							ZenriZaPwrdResourceUtil.getStringId(mContext,
									"alert_ok")),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.setMessage(message);
			quitLooperOnDismiss(builder.show());
			break;

		}
		// Blocks until something quits this thread's Looper, after which the sender continues and
		// returns its result.
		Looper.loop();
	}

	/**
	 * 对话框关闭(确定、取消或返回)后结束本线程的Looper，Looper.loop()随之返回，请求线程继续返回结果。
	 */
	/** Writes the request body; a GET, which has no output, sends none. */
	private static void writeBody(HttpURLConnection urlConn, byte[] postData) throws IOException {
		// getOutputStream on a connection with output disabled throws ProtocolException, so the
		// body is written only when output was enabled.
		if (urlConn.getDoOutput()) {
			DataOutputStream dos = new DataOutputStream(
					urlConn.getOutputStream());
			dos.write(postData);
			dos.flush();
			dos.close();
		}
	}

	/**
	 * Must be called on the thread that prepared the Looper, because Looper.myLooper is read here;
	 * on a thread without one it returns null and the later quit throws.
	 */
	private void quitLooperOnDismiss(AlertDialog dialog) {
		final Looper looper = Looper.myLooper();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				looper.quit();
			}
		});
	}

	/**
	 * Calls failByDialog and errorByDialog with null, then clears the field so a second dialog
	 * cannot notify the same callback again.
	 */
	public void errorDialogSolve() {
		if (baseCallBack != null) {
			baseCallBack.failByDialog(null);
			baseCallBack.errorByDialog(null);
			baseCallBack = null;
		}
	}
	
	/**
	 * Builds a fresh Gson per call; empty input yields null and malformed JSON throws
	 * JsonSyntaxException, both handled by the senders' catch blocks.
	 */
	private Response parseResponse(String jsonString) {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.fromJson(jsonString, Response.class);
	}
	
	/**
	 * Same parsing as parseResponse, into FbAvatarBean.
	 */
	private FbAvatarBean parseFbAvatar(String jsonString) {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.fromJson(jsonString, FbAvatarBean.class);
	}
	
    /**
     * Returns the language part of the configuration locale, such as "en" or "zh", without region.
     */
    private String getLanguage(Context context){
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language;
    }

}
