/*
 * Drives the account screens of the SDK under Robolectric through a UnityHost, which sends
 * Unity-style commands and taps and exposes the server, the top activity and views by id. Every
 * test starts a fresh host in setUp, and most reach the user center as a guest through
 * guestInUserCenter. Checks read the singleton ZenriZaPwrdUserInfo, the latest toast or dialog,
 * messages recorded in UnityPlayer.sent, SDK broadcasts and, through serverUserInfo, what the
 * server stored for the account. LogUtil.printFlag is a static flag shared by all tests, so setUp
 * and tearDown both set it to false. The helpers build on each other: phoneAccountInUserCenter
 * chains guestInUserCenter and bindPhone, and bindPhone expects the phone screen to be open
 * already.
 */
package com.zenriza.pwrd.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.LibIOUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The account screens that ShowUser opens after a login, driven as Unity and a person drive them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Number used for every phone bind; host.server.sms is asked for the code texted to this same
     * number, so the two must match.
     */
    private static final String MOBILE = "0912345678";
    /**
     * A new host for each test, closed in tearDown.
     */
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        // The flag is static, so a value left on by an earlier test would spoil the tapLogSwitch
        // checks, which assume it starts off.
        LogUtil.printFlag = false;
        host = new UnityHost().start();
    }

    @After
    public void tearDown() throws Exception {
        // The code's 60-second wait before another code may be texted runs out, as it would before the next session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.close();
        // Set off again even when a test turned logging on and then failed before turning it off.
        LogUtil.printFlag = false;
    }

    /**
     * Sends the commands in the order a session sees them: the permission answer, Unity's login,
     * the dismissal of the dialog it raises, then ShowUser; afterwards the tests expect user type
     * "ge" and the guest's code_btn in the user center.
     */
    private void guestInUserCenter() throws Exception {
        host.call("allow");
        host.call("login ok fail");
        host.call("dialog ok");
        host.call("ShowUser");
    }

    /** A person types into a field (nothing runs until a button is pressed). */
    private void type(String id, String text) {
        ((TextView) host.find(id)).setText(text);
    }

    /** On the phone screen: the number, the code texted to it, log in. */
    private void bindPhone() throws Exception {
        type("phone_num", MOBILE);
        // The code is read from the server only after get_password is clicked, because that click
        // is what has it texted.
        host.call("click get_password");
        type("password", host.server.sms(MOBILE));
        host.call("click post");
    }

    /** A guest binds a phone account and is back in the user center as that account. */
    private void phoneAccountInUserCenter() throws Exception {
        guestInUserCenter();
        // bind_btn opens the bind screen and bind_au_icon its phone option, where bindPhone finds
        // phone_num, get_password and password.
        host.call("click bind_btn");
        host.call("click bind_au_icon");
        bindPhone();
        host.call("back");
    }

    /** Quick taps on the log switch; the last one waits for what it does. */
    private void tapLogSwitch(int times) throws Exception {
        // Every tap but the last calls performClick directly, with no settling in between, like
        // quick taps; times 10 gives nine direct clicks plus one through host.call, and times 1
        // skips the loop.
        for (int i = 1; i < times; i++) host.find("loginswitch_btn").performClick();
        // The final tap goes through host.call, and the tests read LogUtil.printFlag once it
        // returns.
        host.call("click loginswitch_btn");
    }

    private String top() {
        // Simple class name of the top activity, compared with names such as
        // ZenriZaPwrdUserManagerActivity.
        return host.top().getClass().getSimpleName();
    }

    private String text(String id) {
        // Casts to TextView, so any id passed here must name a text view.
        return ((TextView) host.find(id)).getText().toString();
    }

    private String str(String name) {
        Context c = host.app();
        // Looks the string up by resource name in the app's package, so assertions follow the
        // app's own text; an unknown name gives id 0, and getString then throws
        // Resources.NotFoundException.
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }

    private String toast() {
        // Only the latest toast counts; it is null when none was shown since the last
        // ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    private String dialogText() {
        // Reads the message view of the latest dialog; a dialog with no android.R.id.message view
        // throws a NullPointerException here.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** What the stand-in server holds for the logged-in account (its user info, as any client may ask for it). */
    private String serverUserInfo() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + "v3/users/get_info").openConnection();
        // setDoOutput makes HttpURLConnection send a POST, with the form body written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The id comes from the user info singleton, so the answer is for whichever account
            // the SDK holds as logged in at that moment.
            out.write(("user_id=" + ZenriZaPwrdUserInfo.getInstance().auUserId).getBytes(StandardCharsets.UTF_8));
        }
        // Returns the raw body; tests search it for JSON fragments instead of parsing it.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The types of the SDK's broadcasts from now on. */
    private List<Integer> broadcasts() {
        // The receiver fills this list as broadcasts arrive, so call this before the action under
        // test; anything broadcast earlier is missing, and an intent without a "type" extra adds
        // 0.
        final List<Integer> types = new ArrayList<>();
        host.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                types.add(intent.getIntExtra("type", 0));
            }
        }, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
        return types;
    }

    @Test
    public void userCenterOfAGuestWhoBindsAPhoneAccountThenExits() throws Exception {
        // Registered before the login so the broadcasts of the whole session, exit included, are
        // collected.
        List<Integer> types = broadcasts();
        guestInUserCenter();
        // Kept to check that the bound account still shows the guest's player id.
        String playId = ZenriZaPwrdUserInfo.getInstance().playid;
        // The guest's user center shows code_btn; after the phone bind the same view is GONE.
        assertEquals(View.VISIBLE, host.find("code_btn").getVisibility());
        // The server's config does not allow the log switch.
        tapLogSwitch(10);
        assertFalse(LogUtil.printFlag);

        host.call("click bind_btn");
        host.call("click bind_au_icon");
        bindPhone();
        assertEquals(str("bind_success"), toast());
        host.call("back");
        assertEquals("ZenriZaPwrdUserManagerActivity", top());
        assertEquals(MOBILE, text("nick_name"));
        assertTrue(host.screenText().contains("[player_id=" + playId + "]"));
        assertEquals(View.VISIBLE, host.find("set_btn").getVisibility());
        assertEquals(View.GONE, host.find("code_btn").getVisibility());

        // Sets what Unity is told on logout; the test then reads "out" at index 1 of the last
        // array in UnityPlayer.sent.
        host.call("loginOutCallBack out");
        host.call("click exit_btn");
        host.call("dialog ok");
        assertEquals("out", UnityPlayer.sent.get(UnityPlayer.sent.size() - 1)[1]);
        // After the exit dialog is confirmed the user type is "none" and the game's main activity
        // is back on top.
        assertEquals("none", ZenriZaPwrdUserInfo.getInstance().type);
        assertEquals("UnityMainActivity", top());
        assertTrue(types.contains(80000));
    }

    @Test
    public void tenTapsSwitchTheLogWhenTheServerAllowsIt() throws Exception {
        // The server config now allows the switch, unlike the first test, where ten taps change
        // nothing.
        host.server.setShowLog(true);
        guestInUserCenter();
        // The count carries over between calls: nine taps leave the flag off, and the tenth, in a
        // separate call, turns it on.
        tapLogSwitch(9);
        assertFalse(LogUtil.printFlag);
        tapLogSwitch(1);
        assertTrue(LogUtil.printFlag);
        assertEquals("开", toast());
        // Ten more taps turn logging off again.
        tapLogSwitch(10);
        assertFalse(LogUtil.printFlag);
    }

    @Test
    public void avatarsOfAPhoneAccount() throws Exception {
        // An 80x60 RGB PNG in a temp file plays the picture picked from the gallery; deleteOnExit
        // removes it when the JVM exits.
        File picked = File.createTempFile("picked", ".png");
        picked.deleteOnExit();
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picked);
        phoneAccountInUserCenter();
        host.call("click set_btn");

        // Upload answers 2000 for the first attempt, giving set_avatar_fail; fail with 0 lets the
        // second attempt succeed.
        host.server.fail("upload", 2000);
        // img_head opens a dialog; once it is confirmed, "ok" answers the picker with the file's
        // URI.
        host.call("click img_head");
        host.call("dialog ok");
        host.call("ok " + Uri.fromFile(picked));
        assertEquals(str("set_avatar_fail"), toast());
        host.server.fail("upload", 0);
        host.call("click img_head");
        host.call("dialog ok");
        host.call("ok " + Uri.fromFile(picked));
        assertEquals(str("set_avatar_success"), toast());
        host.call("back");
        // The user center shows the avatar the server now holds for the account.
        String avatar = ZenrizaPwrdSharePreferencUtil.getAuAvatar(host.app());
        // The avatar URL is the assertion message, shown if it does not lie under static/upload/
        // on the server.
        assertTrue(avatar, avatar.startsWith(host.server.baseUrl() + "static/upload/"));
        assertTrue(serverUserInfo().contains("\"avatar\":\"" + avatar + "\""));
        HttpURLConnection image = (HttpURLConnection) new URL(avatar).openConnection();
        // The crop made the 80x60 picture square.
        assertEquals(60, ImageIO.read(image.getInputStream()).getWidth());

        // A default avatar for the player.
        host.call("click career_icon");
        // "avatar 2" is the third default avatar counting from zero, which is why the server holds
        // static/avatar3.png.
        host.call("click avatar 2");
        assertEquals("ZenriZaPwrdUserManagerActivity", top());
        // Ending the match with ,"avatars" ties it to the avatar field itself rather than to an
        // entry of the avatars list.
        assertTrue(serverUserInfo().contains("\"avatar\":\"" + host.server.baseUrl() + "static/avatar3.png\",\"avatars\""));
    }

    @Test
    public void settingsOfAPhoneAccountChangeNicknamePasswordAndBinds() throws Exception {
        phoneAccountInUserCenter();
        // Read now so the texted code can be typed as old_password below.
        String code = host.server.sms(MOBILE);
        host.call("click set_btn");
        host.call("click set_nick_nameLayout");
        host.call("click sdk_ensure");
        assertEquals(str("au_error_nickname_is_nil"), toast());
        type("nick_name", "HeroOne");
        host.call("click sdk_ensure");
        assertEquals("HeroOne", text("nick_name"));

        host.call("click set_password_layout");
        type("old_password", code);
        // "short" has 5 letters and is refused with sdk_password_error, while "newpass1" has 8 and
        // is accepted.
        type("password", "short");
        host.call("click sdk_ensure");
        assertEquals(str("sdk_password_error"), toast());
        type("password", "newpass1");
        host.call("click sdk_ensure");
        assertEquals(str("set_password_success"), toast());
        // The code was the old password: refused once changed.
        host.call("click set_password_layout");
        type("old_password", code);
        type("password", "newpass2");
        host.call("click sdk_ensure");
        assertEquals("The old password is wrong", dialogText());
        host.call("dialog ok");
        type("old_password", "newpass1");
        host.call("click sdk_ensure");
        // With the right old password the change goes through and the settings screen stays on
        // top.
        assertEquals("ZenriZaPwrdSdkSetActivity", top());

        // The bind row: the bind screen for Facebook, then the row itself offers Google.
        host.call("click bind_account_layout");
        host.call("click fb_layout");
        assertEquals(str("sdk_fb_name") + "Fb Tester", text("fb_name"));
        host.call("click set_btn");
        // Once Facebook is bound the row's text becomes bind_google_account, and tapping it binds
        // Google and returns to the user center.
        assertEquals(str("bind_google_account"), text("bind_text"));
        host.call("click bind_account_layout");
        assertEquals("ZenriZaPwrdUserManagerActivity", top());
        assertEquals(str("sdk_google_name") + "Google Tester", text("google_name"));
        assertEquals("HeroOne", text("nick_name"));
        String info = serverUserInfo();
        // The server must keep the new username and list both binds, fb before google; info is the
        // failure message.
        assertTrue(info, info.contains("\"username\":\"HeroOne\"") && info.contains("\"binded\":[\"fb\",\"google\"]"));
    }

    @Test
    public void guestBindsFacebookThenAPhoneAccount() throws Exception {
        // The Facebook user first signed in already plays as another player.
        host.server.friendPlays("10001", "Fb Tester", "r9", "s1");
        guestInUserCenter();
        host.call("click bind_btn");
        host.call("click fb_layout");
        assertEquals("This account is already bound to another player", dialogText());
        assertEquals("ge", ZenriZaPwrdUserInfo.getInstance().type);
        host.call("dialog ok");

        // The property picks the Facebook user of the next sign-in; it is cleared in finally so
        // later tests get user 10001 again even if the click throws.
        System.setProperty("fb.user.id", "10002");
        try {
            host.call("click fb_layout");
        } finally {
            System.clearProperty("fb.user.id");
        }
        assertEquals("fb", ZenriZaPwrdUserInfo.getInstance().type);
        assertEquals("Fb Tester", text("nick_name"));
        // With Facebook bound, bind_btn leads straight to the phone screen, so bindPhone runs here
        // with no bind_au_icon click.
        host.call("click bind_btn");
        bindPhone();
        assertEquals(MOBILE, text("nick_name"));
        // The Facebook name is still shown after the phone bind.
        assertEquals(str("sdk_fb_name") + "Fb Tester", text("fb_name"));
    }

    @Test
    public void facebookBindWithAnExpiredSessionIsRefused() throws Exception {
        guestInUserCenter();
        host.call("click bind_btn");
        host.facebookSessionExpiresOnSignIn("fb_layout");
        assertEquals(str("authorization_error"), toast());
        // The refused bind leaves the type at "ge" and the bind screen on top.
        assertEquals("ge", ZenriZaPwrdUserInfo.getInstance().type);
        assertEquals("ZenriZaPwrdSdkBindActivity", top());
    }

    @Test
    public void guestBindsGoogleThenAPhoneAccount() throws Exception {
        guestInUserCenter();
        host.call("click bind_btn");
        host.call("click bind_google_icon");
        // Unlike the refused Facebook case, the Google bind changes the type at once.
        assertEquals("google", ZenriZaPwrdUserInfo.getInstance().type);
        host.call("click bind_btn");
        bindPhone();
        assertEquals(str("sdk_google_name") + "Google Tester", text("google_name"));
        // fb_name is hidden when no Facebook account is bound.
        assertEquals(View.GONE, host.find("fb_name").getVisibility());
    }

    @Test
    public void failedPhoneBindOfAGoogleUserClosesThePhoneScreen() throws Exception {
        guestInUserCenter();
        host.call("click bind_btn");
        host.call("click bind_google_icon");
        // The Google-to-phone bind request answers 1000, so the phone bind fails.
        host.server.fail("v3/googleBindAU", 1000);
        host.call("click bind_btn");
        // Cleared so the final null check proves the failed bind showed no toast of its own.
        ShadowToast.reset();
        bindPhone();
        assertEquals("ZenriZaPwrdUserManagerActivity", top());
        assertEquals("google", ZenriZaPwrdUserInfo.getInstance().type);
        assertEquals(null, toast());
    }

    @Test
    public void facebookBindWithTheServerDownIsReportedAsFailed() throws Exception {
        guestInUserCenter();
        host.call("click bind_btn");
        // Registered on the bind screen, so only broadcasts from the fb click onward are
        // collected.
        List<Integer> types = broadcasts();
        host.server.stop();
        host.call("click fb_layout");
        // The list itself is the failure message, showing the types that did arrive.
        assertTrue(types.toString(), types.contains(10006));
        assertEquals("ge", ZenriZaPwrdUserInfo.getInstance().type);
    }

    @Test
    public void recoveryPictureIsSavedOnceStorageIsAllowed() throws Exception {
        guestInUserCenter();
        // dir.list() returns null if the directory does not exist, so the directory must exist
        // before the first count.
        File dir = new File(LibIOUtil.getDefaultPath(host.app()));
        // Storage is denied first so saving the picture has to ask for it.
        shadowOf(host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.call("click code_btn");
        assertEquals(ZenrizaPwrdSharePreferencUtil.getRecoverCode(host.app()), text("code"));
        // Files counted before saving: the count must stay the same after deny and grow by one
        // after allow.
        int before = dir.list().length;
        host.call("click post");
        host.call("deny");
        assertEquals(before, dir.list().length);
        host.call("click post");
        host.call("allow");
        assertEquals(before + 1, dir.list().length);
    }

    @Test
    public void expiredTokenIsRefreshedForTheUserCenter() throws Exception {
        host.call("allow");
        // Server code 1200 offers the login screen.
        host.server.fail("v3/getDeviceState", 1200);
        host.call("login ok fail");
        host.server.fail("v3/getDeviceState", 0);
        host.call("dialog ok");
        host.call("click user_info_img_tiger");
        bindPhone();
        // Picks the first player, which completes the phone login before the token is expired.
        host.call("click list_view 0");
        host.server.expireToken(MOBILE);
        host.call("ShowUser");
        assertEquals(MOBILE, text("nick_name"));
        // getLatestDialog is null when no dialog was ever shown, so the check passes both then and
        // when the last dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
