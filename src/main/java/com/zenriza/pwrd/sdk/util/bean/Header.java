/*
 * Collects device and app descriptors into one object for serialization. It has only setters, so
 * it is built and serialized but never read back in code. Field names are the JSON keys as
 * written, including device_lanuage, so renaming a field changes what the server receives.
 */
package com.zenriza.pwrd.sdk.util.bean;

/**
 * 请求头 headerdata 的内容（Gson转json）。没设置的字段保持null，Gson不输出。
 */
public class Header {

	private String device_string;
	private String local_version;
	private String phone_system_version;
	private String sdk_version;
	private String source;
	/**
	 * debug is a boxed Boolean, so an unset flag stays null and is left out of the JSON instead of
	 * being sent as false.
	 */
	private Boolean debug;
	/**
	 * A null here, such as PhoneUtil.getIMEI returns when it cannot read the id, is simply left
	 * out of the JSON.
	 */
	private String imei;
	private String mac;
	private String location;
	private String device_id;
	private String device_lanuage;
	private String ostype;
	private String game_id;
	private String package_name;
	private String user_pay_location;
	private String account_id;
	private String account_type;

	public void setDevice_string(String device_string) {
		this.device_string = device_string;
	}

	public void setLocal_version(String local_version) {
		this.local_version = local_version;
	}

	public void setPhone_system_version(String phone_system_version) {
		this.phone_system_version = phone_system_version;
	}

	public void setSdk_version(String sdk_version) {
		this.sdk_version = sdk_version;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDebug(Boolean debug) {
		this.debug = debug;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_lanuage(String device_lanuage) {
		this.device_lanuage = device_lanuage;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setUser_pay_location(String user_pay_location) {
		this.user_pay_location = user_pay_location;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

}
