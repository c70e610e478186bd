package com.zenriza.pwrd.sdk.ui;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebAndBallTest {
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        accountserver.AccountServer srv = accountserver.AccountServer.start(18840);
        host = new UnityHost();
        RITAIPWRDPlatform.getInstance().URL = srv.baseUrl();
        host.start(srv);
        System.out.println("URL " + RITAIPWRDPlatform.getInstance().URL + " server " + host.server.baseUrl());
        host.call("allow");
        System.out.println("URL " + RITAIPWRDPlatform.getInstance().URL + " server " + host.server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void login() throws Exception {
        System.out.println(new java.net.URL(host.server.baseUrl() + "v3/getConfig").openConnection().getInputStream().read());
        host.call("login ok fail");
        host.print("login");
    }
}
