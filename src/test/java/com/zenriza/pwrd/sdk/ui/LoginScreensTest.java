/*
 * Tests the login side of the SDK: guest quick start, Facebook and Google sign-in, phone login
 * with texted codes, location and agreement, player selection and adding, guest recovery, server
 * answers to the device-state request, and account and password login through
 * ZenriZaPwrdNetWorkRoute. setUp starts a host and answers the permission request; most tests then
 * call openLoginScreen, which makes v3/getDeviceState answer 1200 only for Unity's login so that
 * agreeing opens ZenriZaPwrdLoginActivity. phoneLogin continues from there to
 * ZenriZaPwrdSdkPlayerSelectActivity. Results are read from ZenriZaPwrdUserInfo, the host's last
 * Unity message and main activity, toasts, dialogs still showing and server reports.
 */
package com.zenriza.pwrd.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.ItemGameCareerAdapter;
import com.zenriza.pwrd.sdk.ui.adapter.PlayerPagerAdapter;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.view.LoadingDialog;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdSelectLocationView;

import may.compgs.roa.UnityHost;
import may.compgs.roa.UnityMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login screens, opened as the program opens them: Unity's login, the server answering that a login is needed,
 * and a person's taps.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private static final String MOBILE = "0912345678";
    /**
     * A new host for each test, closed in tearDown.
     */
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        host = new UnityHost().start();
        host.call("allow");
    }

    @After
    public void tearDown() throws Exception {
        // The phone screen's 60-second wait before another code may be texted runs out, as before the next session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.close();
    }

    /** Unity logs in, the server answers that a login is needed (1200), the person agrees: the login screen. */
    private void openLoginScreen() throws Exception {
        // Set only for Unity's login and cleared before the dialog is confirmed, so requests after
        // the person agrees answer normally.
        host.server.fail("v3/getDeviceState", 1200);
        host.call("login ok fail");
        host.server.fail("v3/getDeviceState", 0);
        host.call("dialog ok");
        assertTrue(host.top() instanceof ZenriZaPwrdLoginActivity);
    }

    /** From the login screen: phone login with the code texted to MOBILE, up to the player select screen. */
    private void phoneLogin() throws Exception {
        host.call("click user_info_img_tiger");
        host.call("type phone_num " + MOBILE);
        // The code is texted by this click, so it is read only afterwards.
        host.call("click get_password");
        host.call("sms password " + MOBILE);
        host.call("click post");
        assertTrue(host.top() instanceof ZenriZaPwrdSdkPlayerSelectActivity);
    }


    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private String str(String name) {
        return host.app().getString(ZenriZaPwrdResourceUtil.getStringId(host.app(), name));
    }

    private int rows() {
        // Counts adapter items, the add tile included, not only players.
        return ((AdapterView<?>) host.find("list_view")).getAdapter().getCount();
    }

    private boolean loading() {
        // True while any LoadingDialog is showing; tests assert false to check the spinner went
        // away after a success or a refusal.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog && d.isShowing()) return true;
        return false;
    }

    private ZenriZaPwrdUserInfo user() {
        return ZenriZaPwrdUserInfo.getInstance();
    }

    @Test
    public void guestQuickStart() throws Exception {
        openLoginScreen();
        host.call("click icon_layout");
        host.call("dialog ok");
        // The quick start tells Unity "ok" and leaves a guest with a player id.
        assertEquals("ok", host.lastMessage());
        assertEquals("ge", user().type);
        assertFalse(host.main.getPlayID().isEmpty());
        assertTrue(host.top() instanceof UnityMainActivity);
    }

    @Test
    public void facebookLogin() throws Exception {
        openLoginScreen();
        host.call("click user_info_img_facebook");
        assertEquals("ok", host.lastMessage());
        assertEquals("fb", user().type);
        assertEquals("10001", user().fbId);
    }

    @Test
    public void facebookLoginWhoseProfileRequestFailsIsRefused() throws Exception {
        openLoginScreen();
        host.facebookSessionExpiresOnSignIn("user_info_img_facebook");
        assertEquals(str("authorization_error"), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ZenriZaPwrdLoginActivity);
        // The refused sign-in must not leave the loading dialog up.
        assertFalse(loading());
    }

    @Test
    public void googleLogin() throws Exception {
        openLoginScreen();
        host.call("click user_info_img_google");
        assertEquals("ok", host.lastMessage());
        assertEquals("google", user().type);
        assertEquals("20001", user().googleId);
    }

    @Test
    public void facebookLinkedToAPhoneAccountOpensPlayerSelect() throws Exception {
        openLoginScreen();
        phoneLogin();
        // Picks the first player, finishing the phone login so Facebook can be bound to that
        // account.
        host.call("click list_view 0");
        String player = host.main.getPlayID();
        host.call("ShowUser");
        host.call("click bind_btn");
        host.call("click fb_layout");
        host.call("back");
        host.call("loginOut");
        openLoginScreen();
        host.call("click user_info_img_facebook");
        // Facebook now belongs to the phone account, so signing in with it lands on player select
        // with type "au".
        assertTrue(host.top() instanceof ZenriZaPwrdSdkPlayerSelectActivity);
        assertEquals("au", user().type);
        host.call("click list_view 0");
        assertEquals("ok", host.lastMessage());
        // The same player as before the logout.
        assertEquals(player, host.main.getPlayID());
    }

    @Test
    public void phoneLoginWithLocationAgreementAndTemporaryPassword() throws Exception {
        openLoginScreen();
        host.call("click user_info_img_tiger");
        // The locations list answers 100 the first time; no loading dialog may remain after the
        // refusal.
        host.server.fail("v3/locations_list", 100);
        host.call("click get_phone_layout");
        assertFalse("the list refused, the screen is usable again", loading());
        host.server.fail("v3/locations_list", 0);
        host.call("click get_phone_layout");
        assertTrue(host.top() instanceof ZenrizaPwrdSelectLocationView);
        // The second location gives the code +852 shown in get_phone_code.
        host.call("click list_view 1");
        assertEquals("+852", text("get_phone_code"));
        host.call("click agreement_link");
        host.call("click agree");
        host.call("type phone_num " + MOBILE);
        host.call("click get_password");
        host.call("sms password " + MOBILE);
        // Counted before post, so the assertion shows post sent Unity no message while no player
        // is chosen yet.
        int sent = UnityPlayer.sent.size();
        host.call("click post");
        assertTrue(host.top() instanceof ZenriZaPwrdSdkPlayerSelectActivity);
        assertEquals("au", user().type);
        assertEquals(MOBILE, ZenrizaPwrdSharePreferencUtil.getTigerUserName(host.app()));
        assertEquals("the game hears of the login once a player is chosen", sent, UnityPlayer.sent.size());
        assertFalse(loading());
    }

    @Test
    public void phoneLoginChecksTheInput() throws Exception {
        openLoginScreen();
        host.call("click user_info_img_tiger");
        // The checks run in order: an empty phone number is refused by both post and get_password,
        // then a missing password, then a refused agreement, and only then does the server answer.
        host.call("click post");
        assertEquals(str("sdk_phone_error"), ShadowToast.getTextOfLatestToast());
        host.call("click get_password");
        assertEquals(str("sdk_phone_error"), ShadowToast.getTextOfLatestToast());
        host.call("type phone_num " + MOBILE);
        host.call("click post");
        assertEquals(str("sdk_password_error"), ShadowToast.getTextOfLatestToast());
        // No code was requested, so the server refuses 111111 with its error dialog.
        host.call("type password 111111");
        host.call("click agreement_link");
        host.call("click disagree");
        host.call("click post");
        assertEquals(str("sdk_login_agreement_toast"), ShadowToast.getTextOfLatestToast());
        host.call("click agreement_link");
        host.call("click agree");
        host.call("click post");
        assertTrue(host.screenText().contains("Wrong mobile number or password"));
        host.call("dialog ok");
        assertFalse(loading());
        assertTrue(host.top() instanceof ZenriZaPwrdSdkLoginActivity);
    }

    @Test
    public void playerSelectAddsAPlayerAfterRefreshingAnExpiredTokenAndLogsIn() throws Exception {
        openLoginScreen();
        phoneLogin();
        assertEquals("one player and the add tile", 2, rows());
        assertFalse(loading());
        // The add tile is tapped with an expired token: with rows [player, add], position 1 is the
        // add tile, and afterwards the rows are [player, new, add], so position 1 is the new
        // player.
        host.server.expireToken(MOBILE);
        host.call("click list_view 1");
        assertEquals(3, rows());
        String added = ((PlayerBean) ((AdapterView<?>) host.find("list_view")).getItemAtPosition(1)).getPlayer_id();
        host.call("click list_view 1");
        assertEquals("ok", host.lastMessage());
        assertTrue(host.top() instanceof UnityMainActivity);
        assertEquals(added, host.main.getPlayID());
        // add_player must report the platform's game id.
        assertEquals(RITAIPWRDPlatform.getInstance().getGameId(host.app()), host.server.reports("v3/users/add_player").get(0).get("game_id"));
    }

    @Test
    public void reboundPlayerCellsShowTheirOwnPlayerAndReportTaps() throws Exception {
        openLoginScreen();
        phoneLogin();
        host.call("click list_view 1");
        ListView list = (ListView) host.find("list_view");
        View first = list.getChildAt(0);
        // Reusing the first row's view for position 1 must show the second player's id, not the
        // one it was built with.
        list.getAdapter().getView(1, first, list);
        String second = ((PlayerBean) list.getItemAtPosition(1)).getPlayer_id();
        assertEquals(second, ((TextView) first.findViewById(ZenriZaPwrdResourceUtil.getId(host.app(), "text"))).getText().toString());
        PlayerBean add = new PlayerBean();
        add.setType(1);
        ItemGameCareerAdapter career = new ItemGameCareerAdapter(host.top());
        career.refreshList(Arrays.asList(add, new PlayerBean()));
        View tile = career.getView(0, null, list);
        // The tile built for the type-1 bean is reused for position 1 and must still show its
        // title.
        career.getView(1, tile, list);
        assertEquals(View.VISIBLE, tile.findViewById(ZenriZaPwrdResourceUtil.getId(host.app(), "title")).getVisibility());
        final List<Integer> taps = new ArrayList<>();
        PlayerPagerAdapter pager = new PlayerPagerAdapter(host.top());
        pager.setOnClickItemListener(taps::add);
        pager.refreshList(Arrays.asList(new PlayerBean(), new PlayerBean()));
        // instantiateItem builds page 0 as a GridView; tapping its second cell must report
        // position 1 to the listener.
        GridView page = (GridView) pager.instantiateItem(new FrameLayout(host.top()), 0);
        page.getAdapter().getView(1, null, page).performClick();
        assertEquals(Arrays.asList(1), taps);
    }

    @Test
    @Config(qualifiers = "land")
    public void playerSelectInLandscapeShowsCareerItems() throws Exception {
        openLoginScreen();
        phoneLogin();
        ViewGroup items = (ViewGroup) host.find("player_layout");
        assertEquals("one player and the add tile", 2, items.getChildCount());
        // Tapping the add tile at position 1 adds a player, then the new player at position 1 is
        // chosen.
        host.call("click career_icon 1");
        assertEquals(3, items.getChildCount());
        String added = ((TextView) items.getChildAt(1).findViewById(ZenriZaPwrdResourceUtil.getId(host.app(), "player_id")))
                .getText().toString();
        host.call("click career_icon 1");
        assertEquals("ok", host.lastMessage());
        assertEquals(added, host.main.getPlayID());
    }

    @Test
    public void recoverAGuest() throws Exception {
        host.call("login ok fail");
        host.call("dialog ok");
        // The guest's player id and recovery code are saved before logging out.
        String guest = host.main.getPlayID();
        String code = ZenrizaPwrdSharePreferencUtil.getRecoverCode(host.app());
        host.call("loginOut");
        openLoginScreen();
        host.call("click user_info_img_tiger");
        host.call("click recover");
        host.call("click sdk_ensure");
        assertEquals(str("recover_code_playerid_error"), ShadowToast.getTextOfLatestToast());
        host.call("type player_id " + guest);
        // A code sure to differ from the real one: 000001 when the real code is 000000, else
        // 000000.
        host.call("type code " + (code.equals("000000") ? "000001" : "000000"));
        host.call("click sdk_ensure");
        assertTrue(host.screenText().contains("The player id or the recovery code is wrong"));
        host.call("dialog ok");
        host.call("type code " + code);
        host.call("click sdk_ensure");
        assertEquals("ok", host.lastMessage());
        assertEquals(guest, host.main.getPlayID());
        assertEquals("ge", user().type);
    }

    @Test
    public void serverCodesOpenTheirScreens() throws Exception {
        // Each answer code opens its own screen: 1500 the bind-phone screen, 1400 a dialog whose
        // cancel stays in the game, 2000 an error dialog.
        host.server.fail("v3/getDeviceState", 1500);
        host.call("login ok fail");
        host.call("dialog ok");
        assertTrue(host.top() instanceof ZenriZaPwrdSdkLoginActivity);
        assertEquals(str("sdk_bind_phone_account"), text("title"));
        host.call("back");
        host.server.fail("v3/getDeviceState", 1400);
        host.call("login ok fail");
        host.call("dialog cancel");
        assertTrue(host.top() instanceof UnityMainActivity);
        // 1400 is still set, so the next login shows the dialog again, and ok opens the login
        // screen.
        host.call("login ok fail");
        host.call("dialog ok");
        assertTrue(host.top() instanceof ZenriZaPwrdLoginActivity);
        host.call("back");
        host.server.fail("v3/getDeviceState", 2000);
        host.call("login ok fail");
        assertTrue(host.screenText().contains("Failure set for v3/getDeviceState"));
        host.call("dialog ok");
        assertTrue(host.top() instanceof UnityMainActivity);
    }

    @Test
    public void accountAndPasswordLoginThroughAuthx() throws Exception {
        openLoginScreen();
        phoneLogin();
        host.call("click list_view 0");
        String player = host.main.getPlayID();
        host.call("loginOut");
        openLoginScreen();
        // Called directly with the top activity; settle lets the request finish before the toast
        // is read.
        ZenriZaPwrdNetWorkRoute.getInstance().loginUserNameAndPassword(host.top(), MOBILE, "wrong");
        host.settle();
        assertEquals(str("error_username_or_password_wrong"), ShadowToast.getTextOfLatestToast());
        // The code texted to MOBILE works as the account's password, and the login restores the
        // same player.
        ZenriZaPwrdNetWorkRoute.getInstance().loginUserNameAndPassword(host.top(), MOBILE, host.server.sms(MOBILE));
        host.settle();
        assertEquals("ok", host.lastMessage());
        assertEquals(player, host.main.getPlayID());
        assertEquals("au", user().type);
        assertTrue(host.top() instanceof UnityMainActivity);
    }
}
