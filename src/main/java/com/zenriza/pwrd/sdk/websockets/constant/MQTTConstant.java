package com.zenriza.pwrd.sdk.websockets.constant;

public class MQTTConstant {
	/**
	 * RECONNECT through MQTT_CONNECT_SUCCESS use the same numbers as four codes in
	 * WebSocketsConstant, so a what value alone does not tell which set it came from.
	 */
	public  static final int RECONNECT = 1000;
	public  static final int DORECONNECT = 1001;
	public  static  final int ISNETWORK = 1;
	public  final static int ISMQTTCONNECT = 1002;
	public  final static int MQTT_CONNECT_SUCCESS = 1003;

	public static final int notice_click = 90000;
	public static final String TCP="tcp://";


	/**
	 * These reason codes and the event ids are static but not final. Any code can reassign them,
	 * and they cannot serve as switch case labels.
	 */
	public static int REASON_CODE_CLIENT_ALREADY_DISCONNECTED = 32101;
	public static int REASON_CODE_CLIENT_UNCONNECTED = 0;
	public static int REASON_CODE_CLIENT_UNCONNECTED_EOF = 32109;
	public static int REASON_CODE_CLIENT_NOT_CONNECTED = 32104;
	public static int REASON_CODE_SERVER_CONNECT_ERROR = 32103;
	public static int REASON_CODE_FAILED_AUTHENTICATION = 4;
	public static int REASON_CODE_SSL_CONFIG_ERROR = 32106;

	public static int MQTT_EVENT_TYPE_RECEIVE_MESSAGE = 101;
	public static int MQTT_EVENT_TYPE_DISCONNECT = 102;
	public static int MQTT_EVENT_TYPE_CONNECT = 103;
	public static int MQTT_EVENT_TYPE_UPDATE_STATE = 104;
	public static int MQTT_EVENT_TYPE_GET = 105;
	public static int MQTT_EVENT_TYPE_UPDATE_LABEL_STATE = 106;
	public static int MQTT_EVENT_TYPE_REFRESH_ACTIVITY = 107;

}
