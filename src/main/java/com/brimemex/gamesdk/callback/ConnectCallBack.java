/*
 * Receives the outcome of connecting to Google Play Games: the signed-in Player on success, or a
 * text error.
 */
package com.brimemex.gamesdk.callback;

import com.google.android.gms.games.Player;

/**
 * google play 游戏服务连接结果
 */
public interface ConnectCallBack {
    void onSuccess(Player player);

    void onFail(String error);
}
