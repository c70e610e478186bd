/*
 * A read-only product id for one price tier; it is null when absent.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * 商品档位：productId是Google Play的商品id。
 */
public class RechargeGearsItemModel implements Serializable {

	private String productId;

	public String getProductId() {
		return productId;
	}

}
