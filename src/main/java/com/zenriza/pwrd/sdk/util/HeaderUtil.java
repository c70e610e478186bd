/*
 * Builds the JSON header sent with requests: getHeader fills a Header bean from device details,
 * app data, stored preferences and the signed-in account, then serializes it with Gson, while
 * getIMEIHeader yields a reduced header with only IMEI and MAC.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.bean.Header;

import java.util.Locale;

/**
 * 请求头信息封装
 *
 */

public class HeaderUtil {

    public static String getHeader(Context context) {
        Header header = new Header();
        header.setDevice_string(PhoneUtil.getPhoneType());
        header.setLocal_version(AppUtil.getVersionName(context));
        header.setPhone_system_version(PhoneUtil.getSDKVersionName());
        // The SDK version text gains a -third suffix when the platform reports third-party mode
        // for this context.
        if (RITAIPWRDPlatform.getInstance().isThird(context)) {
            header.setSdk_version("googleplay_3.6.6@Android-third");
        }else {
            header.setSdk_version("googleplay_3.6.6@Android");
        }
        header.setSource(ZenrizaPwrdSharePreferencUtil.getAD(context));
        header.setDebug(LogUtil.printFlag);
        // Appending an empty string turns a null IMEI or MAC into the text null, so both keys are
        // present in the JSON.
        header.setImei(PhoneUtil.getIMEI(context) + "");
        header.setMac(PhoneUtil.getLocalMacAddress(context) + "");
        header.setLocation(ZenrizaPwrdSharePreferencUtil.getHeaderLocation(context));
        header.setDevice_id(ZenriZaPwrdNetWorkRoute.getInstance().getPhoneDeviceId(context).get("device_id").toString());
        header.setDevice_lanuage(getLanguage(context));

        // The stored pay type selects which of the two OS type strings is sent.
        if (ZenrizaPwrdSharePreferencUtil.getPayType(context)) {
            header.setOstype("androidiwplay");
        } else {
            header.setOstype("androidgoogle");
        }
        header.setGame_id(RITAIPWRDPlatform.getInstance().getGameId(context));
        header.setPackage_name(AppUtil.getPackageName(context));

        //用户支付地区（货币代码）
        if (ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context) == null) {
            // A missing currency code is sent as none rather than left out.
            header.setUser_pay_location("none");
        } else {
            header.setUser_pay_location(ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context));
        }

        //登录状态
        if (ZenriZaPwrdUserInfo.getInstance().isLogin()) {
            // Id and type follow the login type: au, fb and google each use their own id field,
            // any other type falls back to playid with type ge, and a logged-out user gets empty
            // strings for both.
            if (ZenriZaPwrdUserInfo.getInstance().type.equals("au")) {
                header.setAccount_id(ZenriZaPwrdUserInfo.getInstance().auUserId + "");
                header.setAccount_type("au");
            } else if (ZenriZaPwrdUserInfo.getInstance().type.equals("fb")) {
                header.setAccount_id(ZenriZaPwrdUserInfo.getInstance().fbId + "");
                header.setAccount_type("fb");
            } else if (ZenriZaPwrdUserInfo.getInstance().type.equals("google")) {
                header.setAccount_id(ZenriZaPwrdUserInfo.getInstance().googleId + "");
                header.setAccount_type("google");
            } else {
                header.setAccount_id(ZenriZaPwrdUserInfo.getInstance().playid + "");
                header.setAccount_type("ge");
            }

        } else {
            header.setAccount_id("");
            header.setAccount_type("");
        }
        LogUtil.debugLog("请求头信息 数据解析 = " + new Gson().toJson(header));
        return new Gson().toJson(header);
    }

    /**
     * Here a null IMEI or MAC stays null, and Gson by default leaves null fields out, so that key
     * is then absent from the JSON.
     */
    public static String getIMEIHeader(Context context) {
        Header header = new Header();
        header.setImei(PhoneUtil.getIMEI(context));
        header.setMac(PhoneUtil.getLocalMacAddress(context));
        return new Gson().toJson(header);
    }

    /**
     * Returns only the language code of the configured locale, e.g. en for an English locale with
     * any region.
     */
    private static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        return language;
    }
}
