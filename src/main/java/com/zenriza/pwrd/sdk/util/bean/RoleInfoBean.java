package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 玩家在某个服务器上的角色。
 */
public class RoleInfoBean implements Serializable {

	private String playerid;
	private String roleid;
	private String rolename;
	private String serverid;
	private String servername;

	public String getPlayerid() {
		return playerid;
	}

	public String getRoleid() {
		return roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public String getServerid() {
		return serverid;
	}

	public String getServername() {
		return servername;
	}

}
