// Stand-in for Google Play services (not served as a jar): only the members this project calls.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Nothing goes to a server. The player is the one set by the system properties google.user.id /
 * google.user.name (defaults "20001", "Google Tester"). Achievements and leaderboard scores are kept
 * in memory, in the public static collections below, for tests to read; the achievement and
 * leaderboard screens are {@link GamesActivity}.
 */
public final class Games {

    public static final Api<Void> API = new Api<Void>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private Games() {
    }

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status(0, null));
    }

    public static final class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return new Player(System.getProperty("google.user.id", "20001"),
                    System.getProperty("google.user.name", "Google Tester"));
        }
    }

    public static final class Requests {
        /** The stand-in's connection hints carry no game requests. */
        public static ArrayList<GameRequest> getGameRequestsFromBundle(Bundle bundle) {
            return new ArrayList<GameRequest>();
        }
    }

    public static final class Achievements {
        public static final Set<String> UNLOCKED = Collections.synchronizedSet(new LinkedHashSet<String>());

        public static void unlock(GoogleApiClient client, String id) {
            UNLOCKED.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), GamesActivity.class).setAction(GamesActivity.ACTION_SHOW_ACHIEVEMENTS);
        }
    }

    public static final class Leaderboards {
        /** The best score submitted per leaderboard id. */
        public static final Map<String, Long> SCORES = Collections.synchronizedMap(new LinkedHashMap<String, Long>());

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            synchronized (SCORES) {
                Long best = SCORES.get(leaderboardId);
                if (best == null || score > best) {
                    SCORES.put(leaderboardId, score);
                }
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(client.getContext(), GamesActivity.class).setAction(GamesActivity.ACTION_SHOW_LEADERBOARD)
                    .putExtra(GamesActivity.EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }
}
