/*
 * Carries out the requests a web page's script makes of the host app. Each method starts an
 * activity, shows a dialog or toast, hands off to the platform singleton or the purchase manager,
 * or runs an HTTP call whose answer is pushed back into the WebView by loading a javascript: URL.
 * The activity and the share data sit in static fields, so the most recently built helper decides
 * which activity every instance and fbShareLink use. nativeShare must run before fbShareLink reads
 * the share data. Replies reach the page through its global functions asyncCallback and
 * nativeHttpResult, with the page's own key or pId passed back through jsString so the page can
 * match each reply to its request.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdActivityDetailActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebBrownActivity;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.bean.WebDataBean;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

public class ZENRIZAPwrdNativeHelper implements ZENRIZAPwrdWebInterface {

	/**
	 * Appended after the fixed salt to every md5 input; being public and non-final, a change
	 * affects all later digests, including the encrypt field postHttp sends.
	 */
	public static String MD5_KEY = "YOUR_MD5_KEY";
	public static String SHA1 = "";
	/**
	 * Static, so constructing a new helper replaces the activity used by every existing instance
	 * and by fbShareLink.
	 */
	private static Activity mactivity;
	private WebView mWebView;
	/**
	 * Set by nativeShare and read by fbShareLink; null until a share request has arrived.
	 */
	public static Response response_share;
	ZenriZaPWRDInAppPurchaseManager manager;
	public ZENRIZAPwrdNativeHelper(Activity activity, WebView wb,ZenriZaPWRDInAppPurchaseManager manager) {
		mactivity = activity;
		mWebView = wb;
		this.manager=manager;
	}

	@Override
	public String nativeGetUerInfo() {
		Gson gson = new Gson();
		return gson.toJson(ZenriZaPwrdUserInfo.getInstance().userInfo);
	}

	@Override
	public void nativeOpenPage(String title, int type) {
		LogUtil.debugLog(">>>>>>>nativeOpenPage="+title+">>>data="+type);
		ActivityControler.openPage(mactivity, title, type);
	}

	@Override
	public void nativeOpenPage(String title) {
		// Passes -1 as the type when the page gives none; ActivityControler.openPage receives it
		// unchanged.
		nativeOpenPage(title, -1);
	}

	@Override
	public void nativeOpenView(String url, int type,String title) {
		LogUtil.debugLog(">>>>>>>nativeOpenView___url="+url+">>>data="+type);
		Intent intent=new Intent();
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// Type 2 opens the browser-style web activity; any other value, including the 1 used by
		// the one-argument overload, opens the detail activity.
		if(type==2){
			intent.setClass(mactivity, ZenriZaPwrdSdkWebBrownActivity.class);
		}else{
			intent.setClass(mactivity, ZenriZaPwrdActivityDetailActivity.class);
		}
		mactivity.startActivity(intent);
	}

	@Override
	public void nativeOpenView(String url) {
		nativeOpenView(url, 1, "");
	}

	@Override
	public void nativePop(String title, String content) {
		LogUtil.debugLog("nativePop");
		AlertDialogUtil.showAlert(mactivity, content , new AlertDialogUtil.AlertListener() {

			@Override
			public void onClickOKButton() {

			}
			
			@Override
			public void onClickCancelButton() {

			}
		});
	}

	@Override
	public void nativeLogout() {
		LogUtil.debugLog(">>>>>>>logout");
		// Logout happens only on confirmation: OK logs out through the platform, shows a toast and
		// finishes the host activity, while cancel changes nothing.
		AlertDialogUtil.showAlert(mactivity, mactivity.getString(ZenriZaPwrdResourceUtil.getStringId(mactivity,"alert_loginout")), new AlertDialogUtil.AlertListener() {
			
			@Override
			public void onClickOKButton() {
				RITAIPWRDPlatform.getInstance().loginOut(mactivity);
				Toast.makeText(mactivity, mactivity.getString(ZenriZaPwrdResourceUtil.getStringId(mactivity,"login_out_toast")), Toast.LENGTH_SHORT).show();
				mactivity.finish();
			}
			
			@Override
			public void onClickCancelButton() {
				
			}
		});
	}

	@Override
	public void nativeHttp(final String type, final String url,
			final String param, final String pId) {
		LogUtil.debugLog("nativeHttp<<<<<<<type="+type+">>>>url="+url+">>>>>param="+param+">>>pId="+pId);
		// JavaScript interface calls arrive on a WebView background thread, so the request is
		// started on the UI thread, where the later mWebView.loadUrl callbacks also belong.
		mactivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The type is compared ignoring case, and any value other than get or post does
				// nothing; the *gameUrl* placeholder is replaced by the platform's base URL before
				// the request.
				if (type.equalsIgnoreCase("get")) {
					getHttp(url.replace("*gameUrl*", RITAIPWRDPlatform.getInstance().URL), param, pId);
				} else if (type.equalsIgnoreCase("post")) {
					postHttp(url.replace("*gameUrl*",  RITAIPWRDPlatform.getInstance().URL), param, pId);
				}
			}
		});

	}

	@Override
	public boolean nativeCheckAppInstall(String packageName) {
		LogUtil.debugLog(">>>>>>>isInstalled"+packageName+">>>data="+AppUtil.isInstallApp(mactivity, packageName));
		return AppUtil.isInstallApp(mactivity, packageName);
	}

	@Override
	public void nativeOpenApp(String packageName) {
		LogUtil.debugLog(">>>>>>>nativeOpenApp="+">>>data="+packageName);
		// Launches the app when it is installed, otherwise opens its store page.
		if (nativeCheckAppInstall(packageName)) {
			AppUtil.launchApk(mactivity, packageName);
		} else {
			AppUtil.openGooglePlay(mactivity, packageName);
		}
	}

	@Override
	public void nativeOpenBrowner(String url) {
		LogUtil.debugLog(">>>>>>>nativeOpenBrowner="+">>>data="+url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mactivity.startActivity(intent);
	}



	@Override
	public void nativeCheckPay(final String productId, final String key) {
		LogUtil.debugLog(">>>>>>>nativeCheckPay"+"=>>>data="+productId);

		// The price lookup is asynchronous; the SKU details are serialized to JSON and given to
		// the page's asyncCallback along with the page's key, so the page can pair the reply with
		// its request.
		manager.getPrice(productId, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {
			@Override
			public void skuDetail(SkuDetails sDetails) {
				final String json=new Gson().toJson(sDetails);
				LogUtil.debugLog(">>>>>>>>>>>>>"+json);
				mactivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// loadUrl has to run on the UI thread, hence the runOnUiThread wrapper
						// inside the callback.
						mWebView.loadUrl("javascript:asyncCallback('"+json+"',"+jsString(key)+")");
					}
				});
				
			}
		});
	}
	
	/**
	 * Key from the most recent nativePay call; each call overwrites it.
	 */
	public String key;

	@Override
	public void nativePay(final String productId, final String price, final String key) {
		this.key=key;
		// The price is looked up first so the purchase starts with the store's formatted price,
		// micro amount and currency code, alongside the price the page supplied.
		manager.getPrice(productId, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {
			@Override
			public void skuDetail(SkuDetails sDetails) {
				manager.pay("", productId, price, sDetails.getPrice(), sDetails.getPrice_amount_micros(), sDetails.getPrice_currency_code());
			}
		});
	}

	private void postHttp(String url,String params,final String pId){
		LogUtil.debugLog("nativehttpURL:"+url);
		// params must be a JSON object of string values; Gson returns null for a null or empty
		// string, and that case becomes an empty map.
		HashMap<String, String> param=new Gson().fromJson(params, new TypeToken<HashMap<String, String>>(){}.getType());
		if (param == null) {
			param = new HashMap<String, String>();
		}
		// A gameId sent by the page is kept, otherwise the game_app_id resource is used; roleId,
		// serverId and playerId below always overwrite whatever the page sent.
		if (!param.containsKey("gameId")) {
			param.put("gameId", mactivity.getResources().getString(
					ZenriZaPwrdResourceUtil.getStringId(mactivity,"game_app_id")));
		}
		param.put("roleId", ZenriZaPwrdUserInfo.userInfo.roleId);
		param.put("serverId", ZenriZaPwrdUserInfo.userInfo.serverId);
		param.put("playerId", ZenriZaPwrdUserInfo.userInfo.playid);
		// encrypt is the md5 of "-1android" plus salt and MD5_KEY, so it is the same on every
		// request while MD5_KEY is unchanged.
		param.put("encrypt", md5("-1" + "android"));
		ZenriZaPwrdNetWorkRoute
		.getInstance()
		.postHttpRequest(
				mactivity,
				url,
				param, new ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack() {
					
					@Override
					public void result(String result) {
						if(result != null){
							try {
								LogUtil.debugLog("posthttpfirstresponse=="+result);
								// Encoded, '+' turned into %20, then encoded again, so a space
								// arrives as %2520 and the page must decode twice; a null result
								// skips this and reaches the page as the text null.
								result = java.net.URLEncoder.encode(result, "UTF-8");
								LogUtil.debugLog("URLEncode:"+result);
							    result = result.replaceAll("\\+", "%20");
							    result = java.net.URLEncoder.encode(result, "UTF-8");
							} catch (UnsupportedEncodingException e) {
							   LogUtil.debugLog("tryError");
							    e.printStackTrace();
							}
						}
						mWebView.loadUrl("javascript:nativeHttpResult('"
								+ result + "'," + jsString(pId) + ")");
					}

					@Override
					public void errorByDialog(Response resp) {
					}

					@Override
					public void failByDialog(Response resp) {

					}
				});
	}

	private void getHttp(String url,String params , final String pId) {
		LogUtil.debugLog("url = "+url);
		ZenriZaPwrdNetWorkRoute.getInstance().getHttpRequest(
				mactivity,url,params, new ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack() {

					@Override
					public void result(String result) {
						try {
							LogUtil.debugLog("gethttpfirstresponse=========="+result);			
							// Encoded once only, so spaces reach the page as '+', unlike the
							// double encoding in postHttp.
							result = java.net.URLEncoder.encode(result, "UTF-8");
							LogUtil.debugLog("gethttppostresponse============"+result);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						mWebView.loadUrl("javascript:nativeHttpResult('"
								+ result + "'," + jsString(pId) + ")");
					}

					@Override
					public void errorByDialog(Response resp) {
					}

					@Override
					public void failByDialog(Response resp) {

					}
				});
	}
	
	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else if (c < 0x100) {
				sb.append(String.format("\\x%02x", (int) c));
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append('\'').toString();
	}

	/**
	 * Returns the lowercase 32-character hex MD5 of message followed by the salt and MD5_KEY, or
	 * null if the digest fails; the bytes come from the default charset.
	 */
	public static String md5(String message) {
		// 参数字符串
		String mds = message + "YOUR_MD5_SALT"
				+ MD5_KEY;
		byte[] source = mds.getBytes();
		// 用来将字节转换成16进制表示的字符
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String s = null;
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				// byte0 is signed, but >>> 4 followed by & 0xf keeps only the high nibble, so 0xA5
				// (-91) gives 'a' then '5'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public void nativeShare(String data) {
		// Stores the share content for fbShareLink, then starts a Facebook bind tagged share.
		response_share = new Gson().fromJson(data, Response.class);
		RITAIPWRDPlatform.getInstance().bindFacebook(mactivity, -1, "share");
	}

	/**
	 * Needs nativeShare to have set response_share first; each share outcome shows its own toast
	 * from string resources.
	 */
	public static void fbShareLink() {
		RITAIPWRDPlatform.getInstance().fbShareLinkInner(mactivity,
				response_share.getTitle(), response_share.getSecond_title(),
				response_share.getDescription(), response_share.getLink(),
				response_share.getImg(), new FacebookCallback<Sharer.Result>() {

					@Override
					public void onError(FacebookException error) {
						Toast.makeText(
								mactivity,
								mactivity.getString(ZenriZaPwrdResourceUtil
										.getStringId(mactivity,
												"fb_user_fail_share")), Toast.LENGTH_SHORT)
								.show();
					}
					
					@Override
					public void onCancel() {
						Toast.makeText(
								mactivity,
								mactivity.getString(ZenriZaPwrdResourceUtil
										.getStringId(mactivity,
												"fb_user_cancel_sharelink")), Toast.LENGTH_SHORT)
								.show();
					}
					@Override
					public void onSuccess(Sharer.Result result) {
						Toast.makeText(
								mactivity,
								mactivity.getString(ZenriZaPwrdResourceUtil
										.getStringId(mactivity,
												"fb_user_success_share")), Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	public void nativeOpenRecharge() {
		RITAIPWRDPlatform.getInstance().showGameRechargeView();
	}

	@Override
	public void nativeClosePage() {
		// Closing is done by posting a finish event on the default EventBus rather than finishing
		// mactivity directly, so the subscribers decide what closes.
		EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH));
	}

	@Override
	public void nativeOpenCard(String data) {
		LogUtil.debugLog("data=="+data);
		// data is parsed into a WebDataBean and passed to the web activity as the data extra, with
		// type set to 2.
		WebDataBean mBean=new Gson().fromJson(data, WebDataBean.class);
		Intent intent = new Intent(mactivity, ZenriZaPwrdSdkWebActivity.class);
		intent.putExtra("data", mBean);
		intent.putExtra("type", 2);
		mactivity.startActivity(intent);
	}
}
