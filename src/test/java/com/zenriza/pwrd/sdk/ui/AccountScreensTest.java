package com.zenriza.pwrd.sdk.ui;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        host = new UnityHost().start();
        System.out.println("URL " + RITAIPWRDPlatform.getInstance().URL);
        host.call("allow");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void debug() throws Exception {
        try (java.net.Socket so = new java.net.Socket("127.0.0.1", host.server.port())) { System.out.println("socket ok"); } catch (Exception e) { System.out.println("socket " + e); }
        com.zenriza.pwrd.sdk.util.LogUtil.printFalg = true;
        org.robolectric.shadows.ShadowLog.stream = System.out;
        host.call("login ok fail");
        System.out.println("URL " + RITAIPWRDPlatform.getInstance().URL);
        host.print("x");
    }
}
