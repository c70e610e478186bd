/*
 * Receives push callbacks from the GCM base service and turns each incoming message into a
 * notification, optionally preceded by a dialog activity. onMessage reads the text from an extra
 * whose key comes from the push_key string resource, along with the showType, playerid, messageId
 * and roleid extras. A missing or empty text stops processing. generateNotification builds a
 * notification that opens ZenrizaPwrdPushActionActivity with those ids, posts it, and then reports
 * receipt through ZenriZaPwrdNetWorkRoute.messageFeedback. onUnregistered asks the same route to
 * unregister the id on the server only when GCMRegistrar reports a server-side registration.
 */
package com.zenriza.pwrd.sdk.util.gcm;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdPushActionActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdPushDialogView;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * The sender ID string is handed to the base class constructor, and each construction of the
	 * service is logged.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
		LogUtil.debugLog("*******GCMIntentService*****************");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The registration id is only logged; this callback sends nothing to the server.
		LogUtil.debugLog("Device registered: regId = " + registrationId);

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		LogUtil.debugLog("Device unregistered");

		// The server-side unregister call runs only when the server registration flag is set, so a
		// device never registered there makes no network call.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			/* ---服务器端注销gcm验证--- */
				ZenriZaPwrdNetWorkRoute.getInstance().unregisterPush(context,registrationId);
		} else {
			LogUtil.debugLog("Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		LogUtil.debugLog("Received message");
		// message starts as null and the other values as empty strings, so if the action does not
		// match or extraction throws, the null check below ends processing.
		String message = null;
		String showType = "";
		String playerId = "";
		String messageId = "";
		String roleid = "";

		try {
			String action = intent.getAction();
			LogUtil.debugLog("Received message action=" + action);
			LogUtil.debugLog("Received message context=" + context);

			// Only the RECEIVE action fills the values. If the intent has no action, equals throws
			// on null and the catch below absorbs it, leaving message null.
			if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
				LogUtil.debugLog("intent >>>>>1=" + intent);
				LogUtil.debugLog("package name >>>>>1="
						+ context.getPackageName());
				LogUtil.debugLog("Received message >>>>>1="
						+ ZenriZaPwrdResourceUtil.getStringId(context, "push_key"));
				LogUtil.debugLog("Received message >>>>>2="
						+ getString(ZenriZaPwrdResourceUtil.getStringId(context, "push_key")));
				// The extra key is not fixed; it is whatever the push_key string resource holds,
				// so changing that resource changes which extra supplies the text.
				message = intent.getStringExtra(getString(ZenriZaPwrdResourceUtil
						.getStringId(context, "push_key")));
				// An absent extra makes getStringExtra return null, which replaces the empty
				// default and is passed on as null to the dialog check, the notification intent
				// and the feedback call.
				showType = intent.getStringExtra("showType");
				playerId = intent.getStringExtra("playerid");
				messageId = intent.getStringExtra("messageId");
				roleid = intent.getStringExtra("roleid");
				LogUtil.debugLog("Received message " + message);
				LogUtil.debugLog("Received messageid >>>>>="
						+ intent.getStringExtra("messageId"));
				LogUtil.debugLog("Received playerId >>>>>="
						+ intent.getStringExtra("playerid"));
				
				LogUtil.debugLog("Received roleid >>>>>="
						+ roleid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debugLog("Received message error=" + e.getMessage());

		}

		LogUtil.debugLog("Received message >=" + message);
		LogUtil.debugLog("Received showType >=" + showType);
		// A null or empty text means no dialog, no notification and no feedback call.
		if (null == message || message.length() <= 0) {
			return;
		} else {

			// Only showType equal to exactly "1" opens the dialog; null, empty or any other value
			// skips it, and the notification is still posted in every case.
			if (null != showType && showType.equals("1")) {
				Intent dialogIntent = new Intent(context,
						ZenrizaPwrdPushDialogView.class);
				dialogIntent.putExtra("text", message);
				// NEW_TASK is needed because the activity is started from a service context, which
				// has no task of its own.
				dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(dialogIntent);
			}
			generateNotification(context, message, playerId,messageId,roleid);
		}

	}

	/**
	 * Only logs; the count of deleted messages is not acted on.
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		LogUtil.debugLog("Received deleted messages notification");

	}

	@Override
	public void onError(Context context, String errorId) {
		LogUtil.debugLog("Received error: " + errorId);

	}

	/**
	 * Logs the error, then returns the base class result, which decides whether a retry follows.
	 */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		LogUtil.debugLog("Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	@SuppressLint("NewApi")
	private static void generateNotification(Context context, String message,
			String playerId, String messageId,String roleid) {
		LogUtil.debugLog("---message---->" + message);
		AppUtil.getAppIconId(context);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification title is the app's name, and the body is the pushed text.
		String title = AppUtil.getAppName(context);
		                           
		 try {
		Intent notificationIntent = new Intent(context,
				ZenrizaPwrdPushActionActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing ZenrizaPwrdPushActionActivity at the top of
		// the stack and delivers the new ids to it instead of creating another instance.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("roleid", roleid);
		notificationIntent.putExtra("playerId", playerId);
		notificationIntent.putExtra("messageId", messageId);
		// The large icon is the app's own icon, decoded from its resource id into a bitmap.
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
				AppUtil.getAppIconId(context));
		// The small icon and its color are looked up by resource name through
		// ZenriZaPwrdResourceUtil, so the host app must provide resources with these exact names.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(
						ZenriZaPwrdResourceUtil.getDrawableId(context,
								"sdk_notification_smallicon"))
				.setLargeIcon(largeIcon)
				.setColor(
						context.getResources()
								.getColor(
										ZenriZaPwrdResourceUtil.getColorId(
												context,
												"sdk_notification_smallicon_color")))
				.setContentTitle(title).setContentText(message);

		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for this
		// activity and replaces it, so only the latest message's ids reach the activity.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		// Auto-cancel removes the notification once the user taps it.
		mBuilder.setAutoCancel(true);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		// The notification id is fixed at 0, so each new message replaces the notification already
		// shown instead of stacking beside it.
		mNotificationManager.notify(0, mBuilder.build());
		notificationManager.notify(0, mBuilder.build());
		// Feedback is sent only after posting succeeds; if any earlier step throws, the catch logs
		// the exception and no feedback call is made.
		ZenriZaPwrdNetWorkRoute.getInstance().messageFeedback(context,roleid,playerId,messageId);
		 
		 } catch (Exception e) {
			 LogUtil.debugLog("---error---->" + e);
		 }
	}

        @Override
	public void onDestroy() {
		super.onDestroy();
	}
}
