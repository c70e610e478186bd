package com.zenriza.pwrd.sdk.ui.event;

/**
 * 支付成功。
 */
public class PaySuccessEvent extends BaseEvent {
}
