package com.zenriza.pwrd.sdk.ui;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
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

    @Test
    public void scratch() throws Exception {
        host.server.fail("v3/getDeviceState", 1200);
        host.call("login ok fail");
        host.call("wait 2000");
        host.print("x");
        host.call("dialog ok");
        host.print("y");
    }
}
