/*
 * Receives broadcasts that report login and payment outcomes and passes them on to the registered
 * callbacks, the EventBus and further broadcasts. The int extra type picks the branch, and an
 * unknown or missing type (default 0) only sets the net-limit flag. accessSuccess, shared by two
 * login branches, chooses between a failed login, a one-time gesture warning dialog and an
 * immediate success, based on the shared user info.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.websockets.constant.WebSocketsConstant;

import de.greenrobot.event.EventBus;

public class ZenriZaPwrdBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Public so the owner can set them; each of the three may be null and is checked before every
	 * use.
	 */
	public ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack zenriZaPwrdPayCallBack;
	public ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack zenriZaPwrdLoginCallBack;
	public ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceCallBack zenriZaPwrdInterfaceCallBack;
	private SharedPreferences sharedPreferences;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Set on every broadcast, before the type is even read.
		ZenrizaPwrdSharePreferencUtil.setNetLimit(context, true);
		LogUtil.debugLog("login su");
		LogUtil.debugLog("ZenriZaPwrdBroadcastReceiveronReceive");
		int type = intent.getIntExtra("type", 0);
		// 10020 and 10004 both run accessSuccess, and 10004 then also shows the user view.
		if (type == 10020) {
			LogUtil.debugLog("login LOGIN_SUCCESS");
			accessSuccess(context);

		}else if (type == 10001 && zenriZaPwrdLoginCallBack != null) {
			zenriZaPwrdLoginCallBack.fastLoginFail();
		}else if (type == 10004) {
			accessSuccess(context);
			RITAIPWRDPlatform.getInstance().showUser(context);

		} else if (type == 10009) {
			// Every payment outcome sets the platform sync flag first; 10009 reports success to
			// both callbacks and posts TYPE_PAY_SUCCESS.
			RITAIPWRDPlatform.getInstance().sync = true;
			if (zenriZaPwrdPayCallBack != null) {
				zenriZaPwrdPayCallBack.paySuccess();
			}
			if(zenriZaPwrdInterfaceCallBack != null){
				zenriZaPwrdInterfaceCallBack.paySuccess();
			}
			EventBus.getDefault().post(
					new ZenriZaPwrdSdkBaseEvent(
							ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_SUCCESS));
		} else if (type == 10010) {
			// 10010 reports an error to both callbacks and posts TYPE_PAY_FAIL.
			RITAIPWRDPlatform.getInstance().sync = true;
			if (zenriZaPwrdPayCallBack != null) {
				zenriZaPwrdPayCallBack.parError();
			}
			if(zenriZaPwrdInterfaceCallBack != null){
				zenriZaPwrdInterfaceCallBack.parError();
			}
			EventBus.getDefault().post(
					new ZenriZaPwrdSdkBaseEvent(
							ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_FAIL));
		} else if (type == 10013) {
			// 10013 posts TYPE_PAY_FAIL before the callbacks run; the pay callback gets payCancel,
			// but the interface callback gets parError, the same call as for 10010.
			RITAIPWRDPlatform.getInstance().sync = true;
			EventBus.getDefault().post(
					new ZenriZaPwrdSdkBaseEvent(
							ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_FAIL));
			if (zenriZaPwrdPayCallBack != null) {
				zenriZaPwrdPayCallBack.payCancel();
			}
			if(zenriZaPwrdInterfaceCallBack != null){
				zenriZaPwrdInterfaceCallBack.parError();
			}

		}
	}

	/**
	 * Posts a state-update event, clears the first-login flag and sets the net limit before
	 * judging the login from the shared user info.
	 */
	public  void accessSuccess(final Context context){
		EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_STATE));
		LogUtil.debugLog("show bar ="+Boolean.valueOf(context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "show_bar"))));
		LogUtil.debugLog("menuState = "+ZenrizaPwrdSharePreferencUtil.getMenuState(context));
		LogUtil.debugLog("dotView = "+(RITAIPWRDPlatform.getInstance().dot==null?"null":"助手不为空"));

		if (ZenrizaPwrdSharePreferencUtil.getFirstLogin(context)) {
			ZenrizaPwrdSharePreferencUtil.setFirstLogin(context, false);
		}
		
		ZenrizaPwrdSharePreferencUtil.setNetLimit(context, true);

		// An empty playid is treated as a failed login: a type 10001 broadcast goes to the
		// platform's login receiver name and both callbacks get fastLoginFail; playid must not be
		// null here.
		if (ZenriZaPwrdUserInfo.getInstance().playid.length() <= 0) {
			Intent loginIntent = new Intent(RITAIPWRDPlatform
					.getInstance().LOGIN_BROAD_RECEIVER_NAME);
			loginIntent.putExtra("type",
					10001);
			context.sendBroadcast(loginIntent);
			if (zenriZaPwrdInterfaceCallBack != null) {
				zenriZaPwrdInterfaceCallBack.fastLoginFail();
			}
			if (zenriZaPwrdLoginCallBack != null) {
				zenriZaPwrdLoginCallBack.fastLoginFail();
			}
		} else {
			LogUtil.debugLog("login error");
			// For type ge users the first_ge preference (default true) shows the warning only
			// once; it is committed as false before the dialog opens, so a later login takes the
			// direct path.
			sharedPreferences=context.getSharedPreferences("login", Context.MODE_PRIVATE);
			if (ZenriZaPwrdUserInfo.getInstance().type.equals("ge")&&sharedPreferences.getBoolean("first_ge", true)) {
				LogUtil.debugLog("login ge");

				sharedPreferences.edit().putBoolean("first_ge", false).commit();
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				mBuilder.setTitle(context.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(context, "alert_title")));
				// Success on this path is reported only when OK is pressed: the recover picture is
				// saved, a type 10011 broadcast is sent, both callbacks get fastLoginSuccess and a
				// socket-connect event is posted; any exception in the handler is caught and
				// ignored.
				mBuilder.setPositiveButton(context.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(context, "alert_ok")),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try{
									if (ZenriZaPwrdUserInfo.getInstance().type.equals("ge")) {
										RITAIPWRDPlatform.getInstance().saveRecoverPicture(context, false);
									}
									Intent loginIntent = new Intent(
											RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
									loginIntent.putExtra("type",
											10011);
									context.sendBroadcast(loginIntent);
									if (zenriZaPwrdInterfaceCallBack != null) {
										zenriZaPwrdInterfaceCallBack.fastLoginSuccess();
									}
									if (zenriZaPwrdLoginCallBack != null) {
										zenriZaPwrdLoginCallBack.fastLoginSuccess();
									}

									EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_SOCKET_CONNECT));
								} catch (Exception e) {
								}
							}
						});
				mBuilder.setMessage(context.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(context, "gesture_waring")));
				mBuilder.show();
			} else {
				LogUtil.debugLog("login other");
				LogUtil.debugLog("zenriZaPwrdInterfaceCallBack="
						+ zenriZaPwrdInterfaceCallBack);
				LogUtil.debugLog("zenriZaPwrdLoginCallBack=" + zenriZaPwrdLoginCallBack);
				// Other users, and ge users after their first time, succeed at once, with the
				// callbacks first and the 10011 broadcast after, the reverse of the order on the
				// dialog path.
				if (zenriZaPwrdInterfaceCallBack != null) {
					zenriZaPwrdInterfaceCallBack.fastLoginSuccess();
				}
				if (zenriZaPwrdLoginCallBack != null) {
					zenriZaPwrdLoginCallBack.fastLoginSuccess();
				}
				Intent loginIntent = new Intent(RITAIPWRDPlatform
						.getInstance().LOGIN_BROAD_RECEIVER_NAME);
				loginIntent.putExtra("type",
						10011);
				context.sendBroadcast(loginIntent);
			}
		}
	}
}
