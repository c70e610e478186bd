package com.brimemex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.IInAppBillingService;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivity;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.unity3d.player.UnityPlayer;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkMyPlayActivity;

import may.compgs.roa.UnityHost;
import may.compgs.roa.UnityMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesTest {
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        Games.Achievements.UNLOCKED.clear();
        Games.Leaderboards.SCORES.clear();
        host = new UnityHost().start();
        host.call("allow");
        host.call("login ok fail");
        host.call("dialog ok");
        host.call("loginSuccess r1 Hero s1 S1 10 2");
    }

    @After
    public void tearDown() throws Exception {
        IInAppBillingService.Stub.paidForTests = false;
        host.close();
    }

    private void openGoogleFromBall() throws Exception {
        host.call("click touch_ball");
        host.call("click center_view3");
    }

    private boolean connected() {
        return RITAIPWRDPlatform.getInstance().isGooglePlayLogin(host.app());
    }

    @Test
    public void ballEntryConnectsToMyPlayAndSignOutLeaves() throws Exception {
        openGoogleFromBall();
        assertTrue(host.top() instanceof ZenriZaPwrdSdkMyPlayActivity);
        assertTrue(connected());
        assertTrue(SharedPreferencesUtil.isConnected(host.app()));
        host.call("click play_sigout");
        assertTrue(host.top() instanceof UnityMainActivity);
        assertFalse(connected());
        assertFalse(SharedPreferencesUtil.isConnected(host.app()));
        // Signed out, the role's events no longer reach Google Play.
        host.call("loginSuccess r1 Hero s1 S1 30 5");
        assertTrue(Games.Achievements.UNLOCKED.isEmpty());
    }

    @Test
    public void connectingAgainWhileConnectedAnswersTheNewCallback() throws Exception {
        openGoogleFromBall();
        final List<Player> got = new ArrayList<>();
        RITAIPWRDPlatform.getInstance().goGooglePlay(host.top(), new ConnectCallBack() {
            @Override
            public void onSuccess(Player player) {
                got.add(player);
            }

            @Override
            public void onFail(String error) {
            }
        });
        host.settle();
        assertEquals(1, got.size());
        assertEquals("20001", got.get(0).getPlayerId());
    }

    @Test
    public void myPlayShowsAchievementsAndTheConfiguredLeaderboard() throws Exception {
        openGoogleFromBall();
        host.call("click achievement_layout");
        assertEquals(GamesActivity.ACTION_SHOW_ACHIEVEMENTS, host.top().getIntent().getAction());
        host.call("back");
        host.call("click rank_layout");
        assertEquals("leaderboard_level", host.top().getIntent().getStringExtra(GamesActivity.EXTRA_LEADERBOARD_ID));
        // Signed out inside the Games screen: the menu closes, and the next entry connects anew.
        host.top().setResult(GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED);
        host.top().finish();
        host.settle();
        assertTrue(host.top() instanceof UnityMainActivity);
        assertFalse(connected());
        openGoogleFromBall();
        assertTrue(host.top() instanceof ZenriZaPwrdSdkMyPlayActivity);
        assertTrue(connected());
    }

    @Test
    public void loginAndPurchaseEventsUnlockTheMappedAchievements() throws Exception {
        // The role entered before Google Play was connected: nothing was sent.
        assertTrue(Games.Achievements.UNLOCKED.isEmpty());
        openGoogleFromBall();
        host.call("back");
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        assertEquals(new HashSet<>(Arrays.asList("achievement_level_10", "achievement_vip_1", "achievement_first_login")),
                new HashSet<>(Games.Achievements.UNLOCKED));
        assertEquals(Long.valueOf(10), Games.Leaderboards.SCORES.get("leaderboard_level"));
        IInAppBillingService.Stub.paidForTests = true;
        host.call("payOrderForm o1 gem2 4.99 ok err cancel");
        assertEquals("ok", UnityPlayer.sent.get(UnityPlayer.sent.size() - 1)[1]);
        assertTrue(Games.Achievements.UNLOCKED.contains("achievement_charge_5"));
        assertFalse(Games.Achievements.UNLOCKED.contains("achievement_charge_50"));
    }

    @Test
    public void missingAppIdMetaDataShowsTheAlert() throws Exception {
        shadowOf(host.app().getPackageManager()).getInternalMutablePackageInfo(host.app().getPackageName())
                .applicationInfo.metaData.remove("com.google.android.gms.games.APP_ID");
        openGoogleFromBall();
        assertEquals("AndroidManifest.xml 缺少 <meta-data com.google.android.gms.games.APP_ID>", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof UnityMainActivity);
        assertFalse(connected());
    }
}
