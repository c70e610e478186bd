package com.zenriza.pwrd.sdk.websockets.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.codebutler.android_websockets.WebSocketClient;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.MqttDataBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.DotView;
import com.zenriza.pwrd.sdk.websockets.callback.WebSocketsListener;
import com.zenriza.pwrd.sdk.websockets.constant.WebSocketsConstant;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 红点消息的websocket服务。连接游戏配置里的socket.url，断开或出错后定时重连；
 * 连上后通过socket.httpServerUrl上报状态(/mqttuser/update)并拉取未读(/mqttuser/get)。
 * 收到的消息是各频道的未读数(MqttDataBean)，用来显示小助手上的红点。
 */
public class WebSocketsService extends Service {

	/** 断开后多久重连 */
	private static final long RECONNECT_DELAY = 10 * 1000;

	/** 上报给服务器的socket状态 */
	private static final String STATE_CONNECTED = "1";
	private static final String STATE_DISCONNECTED = "0";

	private WebSocketClient client;
	private boolean isConnected = false;
	private boolean isConnecting = false;
	private boolean isDestroyed = false;
	private String clientId;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (isDestroyed) {
				return;
			}
			switch (msg.what) {
			case WebSocketsConstant.SOCKET_CONNECT_SUCCESS:
				isConnected = true;
				isConnecting = false;
				updateState(null);
				break;
			case WebSocketsConstant.RECEIVE_STRING_MSG:
				receiveMessage((String) msg.obj);
				break;
			case WebSocketsConstant.RECEIVE_BYTE_MSG:
				try {
					receiveMessage(new String((byte[]) msg.obj, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case WebSocketsConstant.DORECONNECT:
				isConnected = false;
				isConnecting = false;
				removeMessages(WebSocketsConstant.RECONNECT);
				sendEmptyMessageDelayed(WebSocketsConstant.RECONNECT, RECONNECT_DELAY);
				break;
			case WebSocketsConstant.RECONNECT:
				connect();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		clientId = ZenriZaPwrdNetWorkRoute.deviceid(this);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		connect();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		isDestroyed = true;
		handler.removeCallbacksAndMessages(null);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (client != null) {
			client.disconnect();
			client = null;
		}
		super.onDestroy();
	}

	/**
	 * 连接socket。已连接或正在连接时不做任何事；配置里没有socket地址时不连接。
	 */
	private void connect() {
		if (isDestroyed || isConnected || isConnecting) {
			return;
		}
		String url = ZenrizaPwrdSharePreferencUtil.getWbsBaseUrl(this);
		if (TextUtils.isEmpty(url)) {
			LogUtil.debugLog("没有socket地址，不连接");
			return;
		}
		LogUtil.debugLog("socket 开始连接 " + url);
		isConnecting = true;
		try {
			client = new WebSocketClient(URI.create(url), new WebSocketsListener(this, handler), null);
			client.connect();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(WebSocketsConstant.DORECONNECT);
		}
	}

	/**
	 * 游戏配置已取得、有http地址时才请求；NetWorkRoute的hashToken在配置未取得时需要Activity。
	 */
	private boolean canRequest() {
		return RITAIPWRDPlatform.getInstance().isAccess
				&& !TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getRequestUrl(this));
	}

	/**
	 * 上报socket状态（params可带要清除的红点），成功后拉取未读。
	 */
	private void updateState(Map<String, String> params) {
		if (!canRequest()) {
			return;
		}
		ZenriZaPwrdNetWorkRoute.getInstance().webSocketUpdateState(this,
				isConnected ? STATE_CONNECTED : STATE_DISCONNECTED, clientId,
				params != null ? params : new HashMap<String, String>(),
				new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

					@Override
					public void result(Response response) {
						getState();
					}

					@Override
					public void errorByDialog(Response res) {
					}

					@Override
					public void failByDialog(Response res) {
					}
				});
	}

	/**
	 * 拉取未读列表（NetWorkRoute存入DotLabelHelper），然后通知界面刷新红点。
	 */
	private void getState() {
		if (!canRequest()) {
			return;
		}
		ZenriZaPwrdNetWorkRoute.getInstance().getWbsState(this,
				isConnected ? STATE_CONNECTED : STATE_DISCONNECTED, clientId,
				new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

					@Override
					public void result(Response response) {
						EventBus.getDefault().post(
								new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_REFRESH_ACTIVITY));
					}

					@Override
					public void errorByDialog(Response res) {
					}

					@Override
					public void failByDialog(Response res) {
					}
				});
	}

	/**
	 * socket消息：各频道未读数的json(MqttDataBean)。
	 */
	private void receiveMessage(String message) {
		LogUtil.debugLog("socket 收到消息 " + message);
		MqttDataBean bean;
		try {
			bean = new Gson().fromJson(message, MqttDataBean.class);
		} catch (Exception e) {
			LogUtil.debugLog("socket 消息无法解析");
			return;
		}
		if (bean == null) {
			return;
		}
		DotView dot = RITAIPWRDPlatform.getInstance().dot;
		if (dot != null) {
			dot.isAccountLabelShow(bean.getUnread_topic_channel_account() > 0);
			dot.isActivityLabelShow(bean.getUnread_topic_channel_activity() > 0);
			dot.isFBLabelShow(bean.getUnread_topic_channel_fb() > 0);
			dot.isHotGameLabelShow(bean.getUnread_topic_channel_hot_game() > 0);
			if (bean.getUnread_topic_channel_account() > 0 || bean.getUnread_topic_channel_activity() > 0
					|| bean.getUnread_topic_channel_fb() > 0 || bean.getUnread_topic_channel_hot_game() > 0
					|| bean.getUnread_topic_channel_activity_record() > 0) {
				dot.showLabel();
			} else {
				dot.hideLabel();
			}
		}
		getState();
	}

	/**
	 * 登录成功(UPDATE_STATE)时上报状态，要求连接(SOCKET_CONNECT)时连接，
	 * 点击频道或活动页(UPDATE_LABEL_STATE)时清除该红点并上报。
	 */
	public void onEventMainThread(MessageReceiverEvent event) {
		if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_SOCKET_CONNECT) {
			connect();
		} else if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_STATE) {
			if (isConnected) {
				updateState(null);
			} else {
				connect();
			}
		} else if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE) {
			String channel = event.channel;
			if (TextUtils.isEmpty(channel)) {
				return;
			}
			hideLabel(channel);
			Map<String, String> params = new HashMap<String, String>();
			params.put("channel", channel);
			updateState(params);
		}
	}

	private void hideLabel(String channel) {
		DotView dot = RITAIPWRDPlatform.getInstance().dot;
		if (dot == null) {
			return;
		}
		if (channel.equals("unread_topic_channel_account")) {
			dot.isAccountLabelShow(false);
		} else if (channel.equals("unread_topic_channel_activity")) {
			dot.isActivityLabelShow(false);
		} else if (channel.equals("unread_topic_channel_fb")) {
			dot.isFBLabelShow(false);
		} else if (channel.equals("unread_topic_channel_hot_game")) {
			dot.isHotGameLabelShow(false);
		}
	}
}
