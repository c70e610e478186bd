/*
 * A read-only order record. show_type is a string, so compare it with equals, as in
 * "3".equals(getShow_type()); money is also kept as a string.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 订单：create_time是毫秒时间；show_type "0"未支付，"1"已支付未发货，"2"处理中，"3"已完成。
 */
public class OrderBean implements Serializable {

	private String order_id;
	private String productid;
	private String money;
	private long create_time;
	private String show_type;

	public String getOrder_id() {
		return order_id;
	}

	public String getProductid() {
		return productid;
	}

	public String getMoney() {
		return money;
	}

	public long getCreate_time() {
		return create_time;
	}

	public String getShow_type() {
		return show_type;
	}

}
