/*
 * Holds a user_id and three lists of PlayerBean (player_list, location_list and type_list), so one
 * element type serves all three lists. Accessors pass list references straight through. A caller
 * that changes a returned list therefore changes this object's state, and any list is null until
 * set.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

public class DataResult implements Serializable {

	private String user_id;
	private List<PlayerBean> player_list;
	private List<PlayerBean> location_list;
	private List<PlayerBean> type_list;

	public List<PlayerBean> getPlayer_list() {
		return player_list;
	}

	public void setPlayer_list(List<PlayerBean> player_list) {
		this.player_list = player_list;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public List<PlayerBean> getLocation_list() {
		return location_list;
	}

	public void setLocation_list(List<PlayerBean> location_list) {
		this.location_list = location_list;
	}

	public List<PlayerBean> getType_list() {
		return type_list;
	}

	public void setType_list(List<PlayerBean> type_list) {
		this.type_list = type_list;
	}

	/**
	 * The fields are printed in a different order from their declaration: location and type lists
	 * come first and player_list comes last.
	 */
	@Override
	public String toString() {
		return "DataResult [user_id=" + user_id + ", location_list="
				+ location_list + ", type_list=" + type_list + ", player_list="
				+ player_list + "]";
	}

}
