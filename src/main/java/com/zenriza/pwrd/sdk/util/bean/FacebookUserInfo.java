/*
 * Serializable record for one user in a friend list. It carries parallel identity fields (id, fbid
 * and fb_id; name, fbname and fb_name), a picture, send state and several timestamps. Nothing in
 * the class keeps the parallel fields in step, so each one holds only what its own setter or
 * direct field access put there.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

public class FacebookUserInfo implements Serializable {
	/**
	 * Fields from picture through current_time are package-private and can be written directly by
	 * classes in this package, bypassing the setters; only the last three fields are private.
	 */
	FacebookPicture picture;
    String id;
    String name;
    String auid;
    String fbid;
    String playerid;
    String fbavatar;
    String fbname;
    /**
     * The booleans can_send and check default to false, and the long times default to 0 until set;
     * this class fixes no time unit.
     */
    boolean can_send;
    long last_send_time;
    boolean check;
    long current_time;
	private String fb_id;
	private String fb_name;
	private long invite_time;
	
	public String getFb_id() {
		return fb_id;
	}
	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}
	public String getFb_name() {
		return fb_name;
	}
	public void setFb_name(String fb_name) {
		this.fb_name = fb_name;
	}
	public long getInvite_time() {
		return invite_time;
	}
	public void setInvite_time(long invite_time) {
		this.invite_time = invite_time;
	}
	/**
	 * Boolean accessors use the is prefix (isCan_send, isCheck), which by bean naming maps to the
	 * properties can_send and check.
	 */
	public boolean isCan_send() {
		return can_send;
	}
	public void setCan_send(boolean can_send) {
		this.can_send = can_send;
	}
	public long getLast_send_time() {
		return last_send_time;
	}
	public void setLast_send_time(long last_send_time) {
		this.last_send_time = last_send_time;
	}
	
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	public FacebookPicture getPicture() {
		return picture;
	}
	public void setPicture(FacebookPicture picture) {
		this.picture = picture;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAuid() {
		return auid;
	}
	public void setAuid(String auid) {
		this.auid = auid;
	}
	public String getFbid() {
		return fbid;
	}
	public void setFbid(String fbid) {
		this.fbid = fbid;
	}
	public String getPlayerid() {
		return playerid;
	}
	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}
	public String getFbavatar() {
		return fbavatar;
	}
	public void setFbavatar(String fbavatar) {
		this.fbavatar = fbavatar;
	}
	public String getFbname() {
		return fbname;
	}
	public void setFbname(String fbname) {
		this.fbname = fbname;
	}
	
	public long getCurrent_time() {
		return current_time;
	}
	public void setCurrent_time(long current_time) {
		this.current_time = current_time;
	}
	/**
	 * Every field is printed, including the nested picture through its own toString, so a null
	 * picture appears as the text null.
	 */
	@Override
	public String toString() {
		return "FacebookUserInfo [picture=" + picture + ", id=" + id
				+ ", name=" + name + ", auid=" + auid + ", fbid=" + fbid
				+ ", playerid=" + playerid + ", fbavatar=" + fbavatar
				+ ", fbname=" + fbname + ", can_send=" + can_send
				+ ", last_send_time=" + last_send_time + ", check=" + check
				+ ", current_time=" + current_time + ", fb_id=" + fb_id
				+ ", fb_name=" + fb_name + ", invite_time=" + invite_time + "]";
	}
	
	
    
}
