package com.zenriza.pwrd.sdk.util.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSkuDetails返回的一条商品信息。对象会被Gson原样转成json发给Unity和网页，
 * 所以字段名就是Google返回的json key。
 */
public class SkuDetails {

    private String productId;
    private String type;
    private String price;
    private String price_amount_micros;
    private String price_currency_code;
    private String title;
    private String description;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        price_amount_micros = o.optString("price_amount_micros");
        price_currency_code = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_amount_micros() {
        return price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }
}
