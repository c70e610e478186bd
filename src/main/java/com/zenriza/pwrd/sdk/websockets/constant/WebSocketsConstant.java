package com.zenriza.pwrd.sdk.websockets.constant;

public class WebSocketsConstant {
	public  static final int RECONNECT = 1000;
	/**
	 * WebSocketsListener sends DORECONNECT both on disconnect and on error.
	 */
	public  static final int DORECONNECT = 1001;
	public  static  final int ISNETWORK = 1;
	public  final static int ISCONNECT = 1002;
	public  final static int SERVER_STAR_SUCCESS = 1003;	
	/**
	 * With RECEIVE_STRING_MSG, obj holds the String frame. With RECEIVE_BYTE_MSG, obj holds the
	 * byte[] frame.
	 */
	public  final static int RECEIVE_STRING_MSG = 1004;	
	public  final static int RECEIVE_BYTE_MSG = 1005;
	public final static int SOCKET_CONNECT_SUCCESS = 1006;
	public final static int RECEIVE_NEW_MSG = 40000;

	public  final static int CHECK_LOGIN = 2;
	
	public static final int notice_click = 90000;
	public static final String TCP="tcp://";

	/**
	 * These reason codes and event ids are not final, so they are mutable at runtime and cannot be
	 * used as switch labels.
	 */
	public static int REASON_CODE_APP_CLOSE = 32101;
	public static int REASON_CODE_CONNECT_FAIL = 0;
	public static int REASON_CODE_CLIENT_ALREADY_DISCONNECTED = 32300;
	public static int REASON_CODE_CLIENT_UNCONNECTED = 32301;
	public static int REASON_CODE_CLIENT_UNCONNECTED_EOF = 32302;
	
	public static int REASON_CODE_CLIENT_NOT_CONNECTED = 32104;
	public static int REASON_CODE_SERVER_CONNECT_ERROR = 32103;
	public static int REASON_CODE_FAILED_AUTHENTICATION = 4;
	public static int REASON_CODE_SSL_CONFIG_ERROR = 32106;

	/**
	 * The nine event ids take the distinct values 101 to 109. Here 108 means receive and 101 means
	 * socket connect, while MQTTConstant uses 101 for receive.
	 */
	public static int WBS_EVENT_TYPE_RECEIVE_MESSAGE = 108;
	public static int WBS_EVENT_TYPE_DISCONNECT = 102;
	public static int WBS_EVENT_TYPE_CONNECT = 103;
	public static int WBS_EVENT_TYPE_UPDATE_STATE = 104;
	public static int WBS_EVENT_TYPE_GET = 105;
	public static int WBS_EVENT_TYPE_UPDATE_LABEL_STATE = 106;
	public static int WBS_EVENT_TYPE_REFRESH_ACTIVITY = 107;
	public static int WBS_EVENT_TYPE_SOCKET_CONNECT = 101;
	public static int WBS_EVENT_TYPE_SEND_MESSAGE = 109;

}
