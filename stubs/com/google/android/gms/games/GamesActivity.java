// Stand-in for Google Play services (not served as a jar): only the members this project calls.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The achievements and leaderboard screens: one text listing what Games holds in memory. Leaving it
 * (back) gives RESULT_CANCELED, as closing the real screens does. It must be declared in the
 * manifest.
 */
public class GamesActivity extends Activity {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        if (ACTION_SHOW_LEADERBOARD.equals(getIntent().getAction())) {
            String id = getIntent().getStringExtra(EXTRA_LEADERBOARD_ID);
            Long score = Games.Leaderboards.SCORES.get(id);
            text.append("Leaderboard ").append(id).append(": ").append(score == null ? "no score" : score);
        } else {
            text.append("Achievements");
            for (String id : new ArrayList<String>(Games.Achievements.UNLOCKED)) {
                text.append('\n').append(id).append(": unlocked");
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
