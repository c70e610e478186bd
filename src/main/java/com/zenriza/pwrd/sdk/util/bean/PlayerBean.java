/*
 * A player record with setters, so the client can adjust entries or build its own, such as the
 * type 1 cell. type and position are primitive ints, so an entry without them reads as type 0 at
 * position 0.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 玩家（用户中心、选择玩家）；地区列表也用它：num是电话区号。
 * type: 0 玩家，1 "添加玩家"格子。position由客户端设置。
 */
public class PlayerBean implements Serializable {

	private String player_id;
	private String playername;
	private String username;
	private String avatar;
	private AvatarBean avatars;
	private String num;
	private int type;
	private int position;

	public String getPlayer_id() {
		return player_id;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}

	public String getPlayername() {
		return playername;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public AvatarBean getAvatars() {
		return avatars;
	}

	public void setAvatars(AvatarBean avatars) {
		this.avatars = avatars;
	}

	public String getNum() {
		return num;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
