/*
 * Fields map to JSON keys by exact name. A key without a field is dropped, and a field the reply
 * lacks keeps null, 0 or false, so callers should read only the fields their endpoint sends.
 * Nested types such as PlayerBean, OrderBean and SocketBean are filled the same way, recursively.
 * setMobile and the three transient setters are the only setters, so apart from them the object is
 * read-only after parsing.
 */
package com.zenriza.pwrd.sdk.util.bean;

import android.content.Context;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器的回复（所有接口共用一个平铺的bean，Gson按字段名填充）。
 * skus、callback、context只在客户端使用，是transient的：不参与序列化，Gson也不读写它们。
 */
public class Response implements Serializable {

	// 状态
	private String code;
	/**
	 * message carries the server's text for a non-zero code; AuthContext and Server pass it to
	 * onAuthError and onAuthServerError.
	 */
	private String message;
	private String errorInfo;
	private String type;
	private String login_type;

	// 账号
	private String user_id;
	/**
	 * player_id and play_id are separate keys, and each is filled only from its own JSON name.
	 */
	private String player_id;
	private String play_id;
	private String au_id;
	private String third_id;
	private String fb_id;
	private String token;
	private String refresh_token;
	private String mobile;
	private String name;
	private String username;
	private String avatar;
	private String email;
	private String birthday;
	private String sex;
	private String orderid;
	private String recover_code;
	private String key;
	private String url;
	private String upload_url;
	/**
	 * Lists such as binded stay null, not empty, when the reply omits them, so check for null
	 * before iterating.
	 */
	private List<String> binded;
	private AvatarBean avatars;
	private List<ThirdInfoBean> thirds;

	// 列表
	private List<PlayerBean> player_list;
	private List<PlayerBean> location_list;
	private List<RoleInfoBean> role_list;
	private List<OrderBean> orders;
	private List<RechargeGearsItemModel> products;
	private List<FacebookUserInfo> be_inviters;
	private List<FacebookUserInfo> fb_game_friends_list;
	private List<String> defaultPlayerAvatars;
	private List<AnnouncementResponse> announcement_list;

	// 游戏配置 (v3/getConfig)
	private ActivityConfigBean activity_pages;
	/**
	 * These page configs are separate objects of one type; a missing block leaves its getter
	 * returning null.
	 */
	private ActivityConfigBean hot_game_pages;
	private ActivityConfigBean order_pages;
	private String pagesConfigJson_url;
	private String get_announcement_list;
	private String announcement_url;
	private String urlCustomerService;
	private String locale;
	private String product_id_android;
	/**
	 * Upper-case and camel-case names such as ADBERT_APPLY_ID and urlCustomerService must match
	 * the reply's keys exactly, because Gson's default matching is case-sensitive.
	 */
	private String ADBERT_APPLY_ID;
	private String ADBERT_APPLY_KEY;
	private String android_ad_words_id;
	private String android_ad_words_install_key;
	private String android_ad_words_login_key;
	private String android_ad_words_pay_key;
	/**
	 * Primitive flags default to false, so a reply that omits menu_state_open reads as menu
	 * closed.
	 */
	private boolean menu_state_open;
	private boolean activity_state_open;
	private boolean hot_game_state_open;
	private boolean android_is_show_log;
	private AppsFlyerBean apps_flyer_tracker;
	private MqttNewDataBean classes;
	private SocketBean socket;
	private VersionBean version_data;

	// Facebook邀请/送礼
	private int max_invite_num;
	/**
	 * Counts default to 0 when absent, which looks the same as a real zero; cooling_time is a
	 * long.
	 */
	private int max_send_num;
	private long cooling_time;
	private int today_count;
	private int valid_count;
	private int count;
	private boolean publish;

	// 分享（网页 nativeShare 的json）
	private String title;
	/**
	 * Parsing the share json into Response leaves every other field at its default.
	 */
	private String second_title;
	private String description;
	private String link;
	private String img;

	// 只在客户端使用
	private transient ArrayList<SkuDetails> skus;
	/**
	 * After Java deserialization these fields are null until set again, and a Response parsed by
	 * Gson never carries them.
	 */
	private transient ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback;
	private transient Context context;

	/**
	 * code is a string. AuthContext and Server parse it with Integer.parseInt, treat "0" as
	 * success, and report non-numeric text as an exception.
	 */
	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getType() {
		return type;
	}

	public String getLogin_type() {
		return login_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public String getPlay_id() {
		return play_id;
	}

	public String getAu_id() {
		return au_id;
	}

	public String getThird_id() {
		return third_id;
	}

	public String getFb_id() {
		return fb_id;
	}

	public String getToken() {
		return token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * The only setter for a field that comes from the server, letting a caller overwrite mobile
	 * after parsing.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getEmail() {
		return email;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSex() {
		return sex;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getRecover_code() {
		return recover_code;
	}

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	public String getUpload_url() {
		return upload_url;
	}

	public List<String> getBinded() {
		return binded;
	}

	public AvatarBean getAvatars() {
		return avatars;
	}

	public List<ThirdInfoBean> getThirds() {
		return thirds;
	}

	public List<PlayerBean> getPlayer_list() {
		return player_list;
	}

	public List<PlayerBean> getLocation_list() {
		return location_list;
	}

	public List<RoleInfoBean> getRole_list() {
		return role_list;
	}

	public List<OrderBean> getOrders() {
		return orders;
	}

	public List<RechargeGearsItemModel> getProducts() {
		return products;
	}

	public List<FacebookUserInfo> getBe_inviters() {
		return be_inviters;
	}

	public List<FacebookUserInfo> getFb_game_friends_list() {
		return fb_game_friends_list;
	}

	public List<String> getDefaultPlayerAvatars() {
		return defaultPlayerAvatars;
	}

	public List<AnnouncementResponse> getAnnouncement_list() {
		return announcement_list;
	}

	public ActivityConfigBean getActivity_pages() {
		return activity_pages;
	}

	public ActivityConfigBean getHot_game_pages() {
		return hot_game_pages;
	}

	public ActivityConfigBean getOrder_pages() {
		return order_pages;
	}

	public String getPagesConfigJson_url() {
		return pagesConfigJson_url;
	}

	public String getGet_announcement_list() {
		return get_announcement_list;
	}

	public String getAnnouncement_url() {
		return announcement_url;
	}

	public String getUrlCustomerService() {
		return urlCustomerService;
	}

	public String getLocale() {
		return locale;
	}

	public String getProduct_id_android() {
		return product_id_android;
	}

	public String getADBERT_APPLY_ID() {
		return ADBERT_APPLY_ID;
	}

	public String getADBERT_APPLY_KEY() {
		return ADBERT_APPLY_KEY;
	}

	public String getAndroid_ad_words_id() {
		return android_ad_words_id;
	}

	public String getAndroid_ad_words_install_key() {
		return android_ad_words_install_key;
	}

	public String getAndroid_ad_words_login_key() {
		return android_ad_words_login_key;
	}

	public String getAndroid_ad_words_pay_key() {
		return android_ad_words_pay_key;
	}

	public boolean isMenu_state_open() {
		return menu_state_open;
	}

	public boolean isActivity_state_open() {
		return activity_state_open;
	}

	/**
	 * Uses a get prefix, unlike isMenu_state_open, but reads a primitive boolean the same way.
	 */
	public boolean getHot_game_state_open() {
		return hot_game_state_open;
	}

	public boolean getAndroid_is_show_log() {
		return android_is_show_log;
	}

	public AppsFlyerBean getApps_flyer_tracker() {
		return apps_flyer_tracker;
	}

	public MqttNewDataBean getClasses() {
		return classes;
	}

	public SocketBean getSocket() {
		return socket;
	}

	public VersionBean getVersion_data() {
		return version_data;
	}

	public int getMax_invite_num() {
		return max_invite_num;
	}

	public int getMax_send_num() {
		return max_send_num;
	}

	public long getCooling_time() {
		return cooling_time;
	}

	public int getToday_count() {
		return today_count;
	}

	public int getValid_count() {
		return valid_count;
	}

	public int getCount() {
		return count;
	}

	public boolean isPublish() {
		return publish;
	}

	public String getTitle() {
		return title;
	}

	public String getSecond_title() {
		return second_title;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public String getImg() {
		return img;
	}

	public ArrayList<SkuDetails> getSkus() {
		return skus;
	}

	/**
	 * Stores the list reference as given, so later changes to that list show through getSkus.
	 */
	public void setSkus(ArrayList<SkuDetails> skus) {
		this.skus = skus;
	}

	public ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack getCallback() {
		return callback;
	}

	public void setCallback(ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		this.callback = callback;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * socket配置：url是websocket地址，httpServerUrl是红点http接口的地址。
	 */
	public static class SocketBean implements Serializable {

		/**
		 * Both URLs are null when the socket block is absent. Because SocketBean is a static
		 * nested class, Gson can build it without an enclosing Response.
		 */
		private String url;
		private String httpServerUrl;

		public String getUrl() {
			return url;
		}

		public String getHttpServerUrl() {
			return httpServerUrl;
		}
	}

}
