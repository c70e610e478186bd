/*
 * Keeps one boolean in a private preferences file so that a later launch can tell whether the
 * games service was connected last time. The flag reads false until it has been saved once.
 */
package com.brimemex.gamesdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录 google play 游戏服务是否已连接，下次启动时据此自动重连。
 */
public class SharedPreferencesUtil {

    private static final String PREFERENCES_NAME = "brimemex_game_sdk";
    private static final String IS_CONNECTED = "is_connected";

    public static boolean isConnected(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(IS_CONNECTED, false);
    }

    public static void saveIsConnected(Context context, boolean isConnected) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the new value is stored before this method returns.
        pref.edit().putBoolean(IS_CONNECTED, isConnected).commit();
    }
}
