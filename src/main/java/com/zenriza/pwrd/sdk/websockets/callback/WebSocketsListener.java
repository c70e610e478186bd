/*
 * Forwards WebSocket client events to an Android Handler as messages, so the handler's owner
 * processes them on the handler's thread. A successful connect sends SOCKET_CONNECT_SUCCESS. Text
 * frames and binary frames go out as RECEIVE_STRING_MSG and RECEIVE_BYTE_MSG, with the payload in
 * obj. Both disconnect and error send DORECONNECT.
 */
package com.zenriza.pwrd.sdk.websockets.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.codebutler.android_websockets.WebSocketClient;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.websockets.constant.WebSocketsConstant;

public class WebSocketsListener implements WebSocketClient.Listener {

	Context context;
	/**
	 * begin is set in onConnect and end in onDisconnect. If a disconnect arrives before any
	 * connect, begin is still 0 and the logged difference is the raw current time.
	 */
	long begin,end;
	Handler handler;

	public WebSocketsListener(Context mContext, Handler handler) {
		this.handler=handler;
		context=mContext;
	}
	@Override
	public void onConnect() {
		LogUtil.debugLog("_________________监听=连接成功----");
		begin=System.currentTimeMillis();
		handler.sendEmptyMessage(WebSocketsConstant.SOCKET_CONNECT_SUCCESS);
	}

	@Override
	public void onMessage(String message) {
		Message msg=new Message();
		msg.what= WebSocketsConstant.RECEIVE_STRING_MSG;
		msg.obj=message;
		handler.sendMessage(msg);
	}

	@Override
	public void onMessage(byte[] data) {
			Message msg=new Message();
			msg.what= WebSocketsConstant.RECEIVE_BYTE_MSG;
			msg.obj=data;
			handler.sendMessage(msg);
	}
	@Override
	public void onDisconnect(int code, String reason) {
		end=System.currentTimeMillis();
		LogUtil.debugLog(end-begin+"    链接到断开的时间差");
		LogUtil.debugLog("_________________监听=连接断开----");
		// No retry happens here; reconnecting is left entirely to whatever handles DORECONNECT.
		handler.sendEmptyMessage(WebSocketsConstant.DORECONNECT);

	}

	@Override
	public void onError(Exception error) {
		error.printStackTrace();
		LogUtil.debugLog("_________________监听=连接错误----"+error.getMessage());
		Message message = new Message();
		message.what = WebSocketsConstant.DORECONNECT;
		handler.sendMessage(message);
	}

}
