package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 游戏配置里的 version_data：服务器上的最新版本；iwplay 是同样结构的另一份版本信息。
 */
public class VersionBean implements Serializable {

	private String version;
	private VersionBean iwplay;

	public String getVersion() {
		return version;
	}

	public VersionBean getIwplay() {
		return iwplay;
	}

}
