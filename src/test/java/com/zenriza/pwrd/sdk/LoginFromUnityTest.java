package com.zenriza.pwrd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginFromUnityTest {
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        host = new UnityHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }


    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.tag.equals(tag) && l.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void guestLoginRoleAndLogout() throws Exception {
        host.call("allow");
        host.call("login ok fail");
        host.call("dialog ok");
        assertEquals("ok", host.lastMessage());
        String playId = host.main.getPlayID();
        assertTrue(playId.length() > 0);
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        assertEquals("r1", host.main.getZenriZaPwrdUserInfo().roleId);
        assertEquals("r1", host.server.reports("v3/pushToken").get(0).get("role_id"));
        host.call("loginOutCallBack out");
        host.call("loginOut");
        assertEquals("out", host.lastMessage());
        host.call("login ok fail");
        assertEquals("ok", host.lastMessage());
        assertEquals(playId, host.main.getPlayID());
    }

    @Test
    public void noConfigWithoutThePermission() throws Exception {
        host.call("deny");
        assertFalse(RITAIPWRDPlatform.getInstance().isAccess);
        host.call("login ok fail");
        host.call("dialog ok");
        assertEquals("ok", host.lastMessage());
    }

    @Test
    public void loginFailsWhenTheServerIsDownOrAnswersAnError() throws Exception {
        host.server.fail("v3/getConfig", 1);
        host.call("allow");
        host.call("login ok fail");
        assertEquals("fail", host.lastMessage());
        host.server.stop();
        UnityPlayer.sent.clear();
        host.call("login ok fail");
        assertEquals("fail", host.lastMessage());
    }

    @Test
    public void configWithoutVersionDataStillLogsIn() throws Exception {
        host.server.setVersion("");
        host.call("allow");
        host.call("login ok fail");
        host.call("dialog ok");
        assertEquals("ok", host.lastMessage());
    }

    @Test
    public void phoneLoginWithTheServerDownReportsAFailure() throws Exception {
        host.call("allow");
        host.server.stop();
        final boolean[] failed = {false};
        RITAIPWRDPlatform.getInstance().auLogin(host.main, "0912345678", "123456", null, new ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack() {
            public void fastLoginSuccess() {
            }

            public void fastLoginFail() {
                failed[0] = true;
            }
        });
        host.settle();
        assertTrue(failed[0]);
    }

    @Test
    public void logSwitchesAndKeyHash() throws Exception {
        host.call("allow");
        host.call("getHash may.compgs.roa");
        assertFalse(logged("UnityMainActivity", "Hash Value"));
        host.call("SetDrabezoLog true");
        host.call("getHash may.compgs.roa");
        assertTrue(logged("UnityMainActivity", "Hash Value"));
        host.call("login ok fail");
        assertFalse(logged("ZenriZaPwrdSdk", ""));
        host.call("SetSDKLog true");
        host.call("loginOut");
        assertTrue(logged("ZenriZaPwrdSdk", ""));
    }

    @Test
    public void loginBroadcastWithoutAPlayerIdFails() throws Exception {
        host.call("allow");
        host.call("login ok fail");
        host.call("dialog ok");
        host.call("loginOut");
        host.app().sendBroadcast(new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME).putExtra("type", 10020));
        host.settle();
        assertEquals("fail", host.lastMessage());
    }

    @Test
    public void lockCodeOnTheDeviceStateLocksTheDevice() throws Exception {
        host.call("allow");
        host.server.fail("v3/getDeviceState", 15317);
        host.call("login ok fail");
        assertTrue(host.main.getZenriZaPwrdUserInfo().lock);
    }

    @Test
    public void backKeyWithTheBallClosedLeavesTheGame() throws Exception {
        host.call("allow");
        host.call("back");
        assertTrue(host.main.isFinishing());
    }
}
