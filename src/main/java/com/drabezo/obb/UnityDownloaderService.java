package com.drabezo.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * 下载apk扩展文件(obb)的服务，提供授权校验用的公钥、混淆用的salt和重试闹钟的接收器。
 */
public class UnityDownloaderService extends DownloaderService {

    /** Google Play后台"服务和API"页面的授权公钥(Base64) */
    public static final String BASE64_PUBLIC_KEY = "YOUR_LVL_PUBLIC_KEY";

    /** 混淆授权缓存用的20字节salt */
    public static final byte[] SALT = new byte[] {
            7, -42, 13, 88, -5, 61, -120, 34, 19, -77, 102, -9, 45, 3, -64, 27, 90, -33, 11, 58
    };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        // Uses the class literal's name, so the alarm keeps pointing at UnityAlarmReceiver even if
        // that class is renamed or moved.
        return UnityAlarmReceiver.class.getName();
    }
}
