package com.zenriza.pwrd.sdk.ui.event;

/**
 * 已为选中的好友角色发出 findPlayerInfo。
 */
public class FacebookFindPlayerEvent extends BaseEvent {
}
