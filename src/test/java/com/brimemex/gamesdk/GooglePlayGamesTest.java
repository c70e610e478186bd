package com.brimemex.gamesdk;

import accountserver.AccountServer;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import may.compgs.roa.UnityHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesTest {
    @Test
    public void debug() throws Exception {
        AccountServer server = AccountServer.start(18860);
        System.out.println("DBG base " + server.baseUrl());
        UnityHost host = new UnityHost();
        RITAIPWRDPlatform.getInstance().URL = server.baseUrl();
        host.start(server);
        System.out.println("DBG url " + RITAIPWRDPlatform.getInstance().URL);
        host.call("allow");
        new java.net.Socket("127.0.0.1", 18860).close(); System.out.println("DBG socket ok");
        host.call("login ok fail"); host.print("login");
        System.out.println("DBG url " + RITAIPWRDPlatform.getInstance().URL);
        server.stop();
    }
}
