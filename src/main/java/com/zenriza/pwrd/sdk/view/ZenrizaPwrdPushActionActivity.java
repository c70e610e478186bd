package com.zenriza.pwrd.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenriza.pwrd.sdk.util.LogUtil;

/**
 * Target of the push notification: brings up the app the way its launcher icon does, then
 * closes. The message was already acknowledged (messageFeedback) when the notification was posted.
 */
public class ZenrizaPwrdPushActionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		LogUtil.debugLog("推送点击 roleid=" + intent.getStringExtra("roleid") + " playerId="
				+ intent.getStringExtra("playerId") + " messageId=" + intent.getStringExtra("messageId"));
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(launch);
		}
		finish();
	}
}
