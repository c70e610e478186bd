/*
 * Submits one score to one Google Play Games leaderboard through the given client, and logs the
 * board id and value under the SDK's log tag first.
 */
package com.brimemex.gamesdk;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class LeaderBoardsUtil {

    /**
     * 提交排行榜分数
     */
    public static void submitScore(GoogleApiClient client, int score, String leaderBoardId) {
        Log.d("zenriza_sdk", "submitScore " + leaderBoardId + " = " + score);
        Games.Leaderboards.submitScore(client, leaderBoardId, score);
    }
}
