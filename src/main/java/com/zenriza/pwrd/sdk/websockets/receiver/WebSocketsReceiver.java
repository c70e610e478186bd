/*
 * On any broadcast it receives, starts WebSocketsService with an explicit intent. The incoming
 * intent is ignored, so every delivery calls startService.
 */
package com.zenriza.pwrd.sdk.websockets.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenriza.pwrd.sdk.websockets.service.WebSocketsService;

public class WebSocketsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, WebSocketsService.class);
		context.startService(serviceIntent);
		}

}
