/*
 * Unlocks Google Play Games achievements from configured item lists. The threshold methods unlock
 * each item whose value the reached number meets or passes, and specialAchievement unlocks every
 * item it is given. timesAchievement widens its int count to float and reuses the same loop as
 * floatAchievement. Every unlock goes through one helper, which skips items without an id and
 * otherwise calls Games.Achievements.unlock on the caller's client. The Context arguments are not
 * read here.
 */
package com.brimemex.gamesdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.brimemex.gamesdk.bean.SdkBean;

import java.util.List;

/**
 * 按 game_service_data.json 的配置解锁成就。
 */
public class AchievementsUtil {

    private static final String TAG = "zenriza_sdk";

    /**
     * 次数类成就（等级、vip、分享、邀请）：value 达到成就的 value 就解锁。
     */
    public static void timesAchievement(Context context, GoogleApiClient client, int value,
                                        List<SdkBean.AchievementItem> items) {
        // The int widens to float, so a count of 5 with items valued 3, 5 and 10 unlocks the first
        // two, the same as a payment of 5.0 would.
        floatAchievement(context, client, value, items);
    }

    /**
     * 特殊成就：全部解锁（已解锁的再次解锁不会有变化）。
     */
    public static void specialAchievement(Context context, GoogleApiClient client,
                                          List<SdkBean.AchievementItem> items) {
        // No threshold applies here, so every item is sent on every call. The list must be
        // non-null; an empty list does nothing.
        for (SdkBean.AchievementItem item : items) {
            unlock(client, item);
        }
    }

    /**
     * 金额类成就（充值）：dollars 达到成就的 value 就解锁。
     */
    public static void floatAchievement(Context context, GoogleApiClient client, float dollars,
                                        List<SdkBean.AchievementItem> items) {
        for (SdkBean.AchievementItem item : items) {
            // Uses >= so an exact match unlocks. For example, dollars 9.99 against an item valued
            // 9.99 unlocks it, and 9.98 does not.
            if (dollars >= item.getValue()) {
                unlock(client, item);
            }
        }
    }

    private static void unlock(GoogleApiClient client, SdkBean.AchievementItem item) {
        // Config entries with a null or empty id are skipped before they reach the Games API, so
        // one incomplete item does not stop the rest of the loop.
        if (item.getAchievementId() == null || item.getAchievementId().length() == 0) {
            return;
        }
        Log.d(TAG, "unlock achievement " + item.getAchievementId());
        Games.Achievements.unlock(client, item.getAchievementId());
    }
}
