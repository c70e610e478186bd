package com.zenriza.pwrd.sdk.util.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔in-app订单，由Google返回的INAPP_PURCHASE_DATA(json)和INAPP_DATA_SIGNATURE构成。
 * 签名不在本地校验：originalJson和signature随confirmOrder交给服务器验证。
 */
public class Purchase {

    String mSku;
    int mPurchaseState;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
        mPurchaseState = o.optInt("purchaseState");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }

    /** 0 = 已购买 */
    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:inapp):" + mOriginalJson;
    }
}
