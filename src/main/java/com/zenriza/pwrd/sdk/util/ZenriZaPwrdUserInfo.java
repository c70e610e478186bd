/*
 * Keeps the signed-in player's account, binding, role and server data, plus a few URLs and flags,
 * in one shared mutable object whose public fields other code reads and writes directly.
 * getInstance creates that object on first use and keeps returning it after that. isLogin uses the
 * shared copy to decide whether a player counts as logged in.
 */
package com.zenriza.pwrd.sdk.util;

import com.zenriza.pwrd.sdk.util.bean.AvatarBean;

import java.util.List;

/**
 * 用户数据
 */
public class ZenriZaPwrdUserInfo {

	public String username = "";
	public String playid = "";
	public String type = "";
	public String uid = "";

	public String fbBirthday = "";
	public String gameToken = "";

	public String email;
	public String auUserId;
	public String mobile;
	/**
	 * 游客码
	 */
	public String recoverCode;
	
	public String auToken = "";
	public String refreshToken = "";

	/**
	 * Backing field for getInstance; because it is public, code can also replace or clear it
	 * directly.
	 */
	public static ZenriZaPwrdUserInfo userInfo;

	public List<String> binded;
	public String auid;

	public String avatar;
	public String logo = "";
	public String googleId = "";
	public String googleName = "";
	public String fbId;
	public String fbName = "";
	public String playerName;

	public String roleId;

	public String roleName;

	public String serverId;

	public String serverName;

	public String fbActivityId;

	public AvatarBean avatars;

	public long begin;
	
	public int qid;
	
	public String sex;
	
	public boolean lock=false;
	
	/**
	 * true-正常弹出错误
	 * false-不弹出
	 */
	public boolean isShowError = true;
	
	public boolean onlyNetPost=true;
	
	public String announcementListUrl = "";
	public String announcementUrl = "";
	
	public String socketConnectUrl = "";
	public String socketRequestUrl = "";
	public String urlCustomerService = "";
	
	
	public String toShortString() {
		return "ZenriZaPwrdUserInfo [playid=" + playid + ", type=" + type + ", uid=" + uid + ", binded=" + binded
				+ ", auUserId=" + auUserId + ", mobile=" + mobile + ", auid=" + auid + ", avatar=" + avatar
				+ ", googleId=" + googleId + ", fbId=" + fbId + "]";
	}

	/**
	 * 获取实例
	 * 
	 * @return ZenriZaPwrdUserInfo
	 */
	public static ZenriZaPwrdUserInfo getInstance() {
		if (userInfo == null) {
			userInfo = new ZenriZaPwrdUserInfo();
			return userInfo;
		} else {
			return userInfo;
		}
	}
	
	public boolean isLogin() {
		LogUtil.debugLog("userInfo.playid = "+userInfo.playid);
		// Reads the static instance rather than this object, so getInstance must have run first.
		// For example, type "" with playid "123" gives true, while type "none" or an empty or null
		// playid gives false. A null type throws before playid is checked.
		if (userInfo.type.equals("none")||userInfo.playid==null||userInfo.playid.length()<=0 ) {
			return false;
		}
		return true;
	}

}
