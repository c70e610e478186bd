package com.zenriza.pwrd.sdk.ui;

import android.view.View;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class WebAndBallTest {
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
    public void explore() throws Exception {
        final java.io.PrintStream orig = System.err;
        java.io.PrintStream trap = new java.io.PrintStream(orig) { @Override public void println(String x) { if (x != null && x.startsWith("Invalid ID")) new Throwable(x).printStackTrace(orig); super.println(x);} };
        System.setErr(trap);
        final java.io.PrintStream origo = System.out;
        System.setOut(new java.io.PrintStream(origo) { @Override public void println(String x) { if (x != null && x.startsWith("Invalid ID")) new Throwable(x).printStackTrace(origo); super.println(x);} });

        host.call("login ok fail");
        host.call("dialog ok");
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        host.call("click touch_ball");
        host.print("click ball");
        System.out.println("open " + com.zenriza.pwrd.sdk.view.DotView.isDotOpen + " " + host.find("center_layout").isShown() + " " + host.find("center_view1").isShown());
        host.call("click center_view2");
        host.print("click activity");
        host.call("back");
        host.print("back");
    }
}
