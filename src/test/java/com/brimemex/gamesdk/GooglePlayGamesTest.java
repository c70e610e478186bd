package com.brimemex.gamesdk;

import android.view.View;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.google.android.gms.games.Games;
import may.compgs.roa.UnityHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesTest {
    View ball(UnityHost host, String name) {
        int id = host.app().getResources().getIdentifier(name, "id", host.app().getPackageName());
        for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View f = v.findViewById(id);
            if (f != null) return f;
        }
        return null;
    }
    @Test
    public void debug() throws Exception {
        com.zenriza.pwrd.sdk.util.LogUtil.printFalg = true;
        org.robolectric.shadows.ShadowLog.stream = System.out;
        UnityHost host = new UnityHost().start();
        for (String c : new String[]{"allow", "login ok fail", "dialog ok", "loginSuccess r1 Hero s1 S1 10 2"}) { host.call(c); host.print(c); }
        System.out.println("DBG dot " + RITAIPWRDPlatform.getInstance().dot + " views " + android.view.WindowManagerGlobal.getInstance().getWindowViews());
        View g = ball(host, "center_view3");
        System.out.println("DBG g " + g);
        ball(host, "touch_ball").performClick(); host.settle(); host.print("touch");
        g.performClick(); host.settle(); host.print("google");
        System.out.println("DBG unlocked " + Games.Achievements.UNLOCKED + " " + Games.Leaderboards.SCORES);
        host.call("click achievement_layout"); host.print("ach");
        host.call("back"); host.print("back");
        host.call("click rank_layout"); host.print("rank");
        host.call("back"); host.print("back");
        host.call("click play_sigout"); host.print("signout");
        System.out.println("DBG connected " + GameSdk.getInstance().isConnect());
        host.close();
    }
}
