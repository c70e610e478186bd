package com.zenriza.pwrd.sdk.ui.event;

/**
 * EventBus事件的基类，订阅者用 onEvent(BaseEvent) 接收后按子类区分。
 */
public class BaseEvent {
}
