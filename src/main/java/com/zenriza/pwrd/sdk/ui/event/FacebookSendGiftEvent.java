package com.zenriza.pwrd.sdk.ui.event;

/**
 * Facebook好友邀请/送礼已完成，列表需要刷新。
 */
public class FacebookSendGiftEvent extends BaseEvent {
}
