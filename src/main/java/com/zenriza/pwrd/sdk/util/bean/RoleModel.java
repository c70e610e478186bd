/*
 * Serializable wrapper around a single role_list of RoleInfoBean, exposed by reference through one
 * getter and setter; the list is null until set.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

public class RoleModel implements Serializable {

	private List<RoleInfoBean> role_list;

	public List<RoleInfoBean> getRole_list() {
		return role_list;
	}

	public void setRole_list(List<RoleInfoBean> role_list) {
		this.role_list = role_list;
	}

}
