/*
 * Page event whose only payload is its EventType; it does not extend BaseEvent.
 */
package com.zenriza.pwrd.sdk.ui.event;

/**
 * SDK页面事件：关闭页面、支付成功、支付失败。
 */
public class ZenriZaPwrdSdkBaseEvent {

	public enum EventType {
		TYPE_FINISH, TYPE_PAY_SUCCESS, TYPE_PAY_FAIL
	}

	public EventType type;

	public ZenriZaPwrdSdkBaseEvent(EventType type) {
		this.type = type;
	}
}
