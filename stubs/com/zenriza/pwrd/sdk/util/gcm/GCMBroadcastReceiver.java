// Stand-in for the GCM client library's GCMBroadcastReceiver (not served as a jar): starts this project's GCMIntentService.
package com.zenriza.pwrd.sdk.util.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClass(context, GCMIntentService.class);
		context.startService(intent);
		if (isOrderedBroadcast()) {
			setResult(Activity.RESULT_OK, null, null);
		}
	}
}
