/*
 * Carries an event type and an optional channel; the one-argument constructor leaves channel null.
 */
package com.zenriza.pwrd.sdk.ui.event;

/**
 * websocket/红点消息：eventType是WebSocketsConstant/MQTTConstant里的事件类型，
 * channel是要清除红点的频道名或页面id（没有时为null）。
 */
public class MessageReceiverEvent {

	public int eventType;

	public String channel;

	public MessageReceiverEvent(int eventType) {
		this.eventType = eventType;
	}

	public MessageReceiverEvent(int eventType, String channel) {
		this.eventType = eventType;
		this.channel = channel;
	}
}
