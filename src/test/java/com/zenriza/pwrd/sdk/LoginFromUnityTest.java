package com.zenriza.pwrd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFromUnityTest {
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        host = new UnityHost().start();
        host.call("allow");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private String lastMessage() {
        String[] m = UnityPlayer.sent.get(UnityPlayer.sent.size() - 1);
        return m[1];
    }

    @Test
    public void guestLoginRoleAndLogout() throws Exception {
        host.call("login ok fail");
        host.call("dialog ok");
        assertEquals("ok", lastMessage());
        String playId = host.main.getPlayID();
        assertTrue(playId.length() > 0);
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        assertEquals("r1", host.main.getZenriZaPwrdUserInfo().roleId);
        host.call("loginOutCallBack out");
        host.call("loginOut");
        assertEquals("out", lastMessage());
        host.call("login ok fail");
        assertEquals("ok", lastMessage());
        assertEquals(playId, host.main.getPlayID());
    }

    @Test
    public void loginFailsWhenTheServerIsDown() throws Exception {
        host.server.stop();
        host.call("login ok fail");
        assertEquals("fail", lastMessage());
    }
}
