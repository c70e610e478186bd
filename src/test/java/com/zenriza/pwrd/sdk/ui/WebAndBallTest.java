/*
 * Drives the SDK inside a Robolectric-hosted Unity activity through UnityHost's text commands and
 * checks the results: the floating ball that appears once a role logs in, the screens its menu
 * entries open, the web center's tabs and JavaScript bridge, link handling, file picking,
 * purchases answered to pages, and the update prompt. Each test starts a fresh host with its local
 * server in setUp and closes it in tearDown. tearDown also clears the static paid flag, so
 * purchases start out unpaid. Helpers read the visible activity's class name and the last page
 * address from the host's screen text.
 */
package com.zenriza.pwrd.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.bean.VersionBean;
import com.zenriza.pwrd.sdk.view.DotView;

import may.compgs.roa.UnityHost;
import may.compgs.roa.UnityMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebAndBallTest {
    private UnityHost host;
    /**
     * Root address of the host's local server; expected page addresses are built on it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        host = new UnityHost().start();
        base = host.server.baseUrl();
    }

    @After
    public void tearDown() throws Exception {
        // The flag is static, so leaving it set would make a later test's purchases come back
        // paid.
        IInAppBillingService.Stub.paidForTests = false;
        host.close();
    }

    /** The guest's role enters the game: the ball appears. */
    private void enterGame() throws Exception {
        // The order matters: the ball test shows that no dot exists after login alone, only after
        // loginSuccess reports a role.
        host.call("allow");
        host.call("login ok fail");
        host.call("dialog ok");
        host.call("loginSuccess r1 Hero s1 S1 10 2");
    }

    /** The role enters the game and the person opens an entry of the ball's menu. */
    private void openFromBall(String entry) throws Exception {
        enterGame();
        host.call("click touch_ball");
        host.call("click " + entry);
    }

    private String screen() {
        // Tests compare this simple class name with plain strings such as "UnityMainActivity".
        return host.top().getClass().getSimpleName();
    }

    /** The address last loaded into the page shown (a javascript: call is the SDK answering the page). */
    private String page() {
        String s = host.screenText();
        int i = s.lastIndexOf("[page: ");
        return i < 0 ? null : s.substring(i + 7, s.indexOf(']', i));
    }

    private boolean dialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog is null if none was ever created, and a dismissed dialog stays the
        // latest, so isShowing decides.
        return d != null && d.isShowing();
    }

    @Test
    public void announcementsListTheServersTitles() throws Exception {
        host.call("allow");
        host.call("ShowAnnouncementView");
        assertEquals("ZenriZaPwrdAnnouncementActivity", screen());
        String shown = host.screenText();
        // The server's announcements fill a three-row list; the first and last titles prove every
        // row arrived.
        assertTrue(shown, shown.contains("[list_view: 3 rows]") && shown.contains("[title=Announcement 1]") && shown.contains("[title=Announcement 3]"));
        host.call("click back");
        assertEquals("UnityMainActivity", screen());

        // With the announcement endpoint answering 500, the call opens no announcement screen and
        // the game stays in front.
        host.server.fail("announcement", 500);
        host.call("ShowAnnouncementView");
        assertEquals("UnityMainActivity", screen());
    }

    @Test
    public void ballComesWithTheRoleOpensEachTargetAndGoesOnLogout() throws Exception {
        host.call("allow");
        host.call("login ok fail");
        host.call("dialog ok");
        // No dot exists until a role enters the game.
        assertNull(RITAIPWRDPlatform.getInstance().dot);
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        assertTrue(host.find("touch_ball").isShown());
        host.call("click touch_ball");
        assertTrue(DotView.isDotOpen && host.find("center_view1").isShown());
        // The back key closes only the menu, so the game activity stays on top.
        host.call("back");
        assertEquals("the back key closes the menu, not the game", "UnityMainActivity", screen());
        assertFalse(DotView.isDotOpen || host.find("center_layout").isShown());

        String player = host.main.getPlayID();
        // Each row holds the menu view id, the activity it must open, and a prefix of the expected
        // page address, or null when there is no page to check. The customer service address
        // embeds the player id and ends in an empty userId=, which is why pages are matched by
        // prefix.
        String[][] entries = {{"center_view1", "ZenriZaPwrdUserManagerActivity", null},
                {"center_view2", "ZenriZaPwrdSdkWebActivity", base + "pages/a1.html"},
                {"center_view3", "ZenriZaPwrdSdkMyPlayActivity", null},
                {"center_view4", "ZenriZaPwrdSdkWebActivity", base + "pages/o1.html"},
                {"center_view6", "ZenrizaPwrdCustomerServiceActivity", base + "service?gameid=1001&playerId=" + player + "&userId="},
                {"center_view7", "ZenrizaPwrdFacebookManagerActivity", null},
                {"center_view8", "ZenriZaPwrdSdkWebActivity", base + "pages/h1.html"}};
        for (String[] e : entries) {
            host.call("click touch_ball");
            host.call("click " + e[0]);
            assertEquals(e[0], e[1], screen());
            // Compared with startsWith because the loaded address may carry more after the
            // expected prefix.
            if (e[2] != null) assertTrue(e[0] + " " + page(), page().startsWith(e[2]));
            assertFalse("hidden while the game is covered", host.find("touch_ball").isShown());
            while (!screen().equals("UnityMainActivity")) host.call("back");
            assertTrue(host.find("touch_ball").isShown());
        }

        // Logging out drops the dot. find is then expected to throw IllegalArgumentException
        // because the ball's views are gone.
        host.call("loginOut");
        assertNull(RITAIPWRDPlatform.getInstance().dot);
        try {
            host.find("touch_ball");
            fail("the ball's windows stay after logout");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void webCenterTabsAndItsBridge() throws Exception {
        enterGame();
        host.call("click touch_ball");
        host.call("click center_view2");
        // The web center builds one tab per activity page that the server lists.
        assertTrue(host.screenText(), host.screenText().contains("[tab_title=Activity 1] [tab_title=Activity 2]"));
        assertEquals(base + "pages/a1.html", page());
        ViewGroup tabs = (ViewGroup) host.find("tab_list");
        // find returns the first tab_title view and is used only for its id; looking that id up
        // inside child 1 reaches the second tab's title.
        tabs.getChildAt(1).findViewById(host.find("tab_title").getId()).performClick();
        // Lets the queued work from the click run before the page address is read.
        host.settle();
        assertEquals(base + "pages/a2.html", page());

        // The bridge call returns the user info JSON directly, and it must carry the running
        // player's id.
        String user = (String) host.js("nativeGetUerInfo");
        assertTrue(user, user.contains("\"playid\":\"" + host.main.getPlayID() + "\""));
        // The answer comes back as a javascript:nativeHttpResult call holding the server's
        // announcement text and ending with the caller's key p1.
        host.call("js nativeHttp get *gameUrl*announcement {} p1");
        assertTrue(page(), page().startsWith("javascript:nativeHttpResult('") && page().contains("Announcement") && page().endsWith("'p1')"));
        // The echo endpoint reflects the request, so "GET" in the answer shows which method was
        // used.
        host.call("js nativeHttp get *gameUrl*echo {} p2");
        assertTrue(page(), page().contains("GET"));
        // nativeCheckPay answers through asyncCallback with the product's JSON and the caller's
        // key k1.
        host.call("js nativeCheckPay gem1 k1");
        assertTrue(page(), page().startsWith("javascript:asyncCallback('{\"productId\":\"gem1\"") && page().endsWith("'k1')"));

        // The card's single page object becomes a tab titled by its name.
        host.call("js nativeOpenCard {\"pages\":[{\"id\":\"c1\",\"name\":\"Card\",\"url\":\"" + base + "pages/a2.html\",\"open\":true}]}");
        assertTrue("the card's own pages", host.screenText().contains("[tab_title=Card]"));
        host.call("back");
        host.call("js nativeOpenPage activity_record");
        assertEquals(base + "pages/r1.html", page());
        // View type 2 opens the browser activity on the given address; type 1 below opens the
        // detail activity.
        host.call("js nativeOpenView " + base + "pages/a2.html 2 Browser");
        assertEquals("ZenriZaPwrdSdkWebBrownActivity", screen());
        assertEquals(base + "pages/a2.html", page());
        host.call("back");
        host.call("js nativeOpenView " + base + "pages/detail.html 1 Details");
        assertEquals("ZenriZaPwrdActivityDetailActivity", screen());
        host.call("js nativePay gem1 0.99 k2");
        // Unpaid, the purchase is answered to the page with code 10000 and the caller's key k2.
        assertEquals("javascript:asyncCallback('{code:10000}','k2')", page());
        // nav_close on the detail page returns straight to the game, past the web center beneath
        // it.
        host.call("click nav_close");
        assertEquals("close shuts the detail page and the web center", "UnityMainActivity", screen());
    }

    /** A link within the SDK's pages stays in the bridged page; a link to another site opens in the browser. */
    private void followLinks(WebView web, String own) {
        // Returning true means the WebViewClient takes the SDK's own address itself and loads it
        // into the same bridged view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        host.settle();
        assertEquals(own, page());
        // The return value for an outside link is not checked; what counts is the activity it
        // starts and that the page keeps its address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/");
        // peekNextStartedActivity reads the next started intent without removing it.
        android.content.Intent i = shadowOf(host.app()).peekNextStartedActivity();
        assertTrue(String.valueOf(i), i != null && "http://example.com/".equals(i.getDataString()));
        host.settle();
        assertEquals(own, page());
    }

    @Test
    public void linksToOtherSitesLeaveTheBridgedPages() throws Exception {
        openFromBall("center_view2");
        // The web center's view is "webView", while the browser activity opened below uses
        // "zenrizaPwrdWebVew".
        followLinks((WebView) host.find("webView"), base + "pages/a2.html");
        host.call("js nativeOpenView " + base + "pages/a1.html 2 Browser");
        followLinks((WebView) host.find("zenrizaPwrdWebVew"), base + "pages/h1.html");
    }

    @Test
    public void customerServicePageGetsThePickedFile() throws Exception {
        openFromBall("center_view6");
        WebView web = (WebView) host.find("zenrizaPwrdWebVew");
        // The outer array is an effectively final holder the lambda can write the picked URIs
        // into.
        final android.net.Uri[][] picked = new android.net.Uri[1][];
        // True means the page's chooser request was taken, so its callback will be answered later.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null));
        host.settle();
        // Answers the open chooser with this URI, which must reach the page's callback unchanged.
        host.call("ok file:///sdcard/a.png");
        assertEquals("file:///sdcard/a.png", picked[0][0].toString());
    }

    @Test
    public void browserPageGivenDataIsInitialisedOnceLoaded() throws Exception {
        host.call("allow");
        // Starts the browser activity directly with an address and a data extra, bypassing the
        // ball.
        host.top().startActivity(new android.content.Intent(host.top(), ZenriZaPwrdSdkWebBrownActivity.class)
                .putExtra("url", base + "pages/a1.html").putExtra("data", "d1"));
        host.settle();
        WebView web = (WebView) host.find("zenrizaPwrdWebVew");
        // Robolectric's WebView loads nothing: the page arriving is played by its address and progress 100.
        web.loadUrl(base + "pages/a1.html");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // At progress 100 the page is initialised by a nativeInit call carrying the data extra
        // "d1".
        assertEquals("javascript:nativeInit('d1')", page());
    }

    @Test
    public void paidPageAnswersAndAPageLogsOut() throws Exception {
        enterGame();
        // Registers "out" as the name Unity is sent when the player logs out.
        host.call("loginOutCallBack out");
        host.call("click touch_ball");
        host.call("click center_view2");
        host.call("js nativeOpenView " + base + "pages/detail.html 1 Details");
        // The view is taken from the top screen by id so the detail page's own WebView is held.
        // After payment the game is on top, so page() could no longer read it.
        WebView detail = (WebView) host.top().findViewById(host.find("webView").getId());
        IInAppBillingService.Stub.paidForTests = true;
        host.call("js nativePay gem1 0.99 k3");
        // Paid, the answer is code 0 with key k3, and the detail screens close back to the game.
        assertEquals("javascript:asyncCallback('{code:0}','k3')", shadowOf(detail).getLastLoadedUrl());
        assertEquals("UnityMainActivity", screen());

        host.call("click touch_ball");
        host.call("click center_view2");
        // A page's logout asks for confirmation; after ok, Unity gets "out", the dot is dropped
        // and a toast is shown.
        host.call("js nativeLogout");
        host.call("dialog ok");
        assertEquals("UnityMainActivity", screen());
        // Index 1 of the last message sent to Unity holds the name registered by loginOutCallBack.
        assertEquals("out", UnityPlayer.sent.get(UnityPlayer.sent.size() - 1)[1]);
        assertNull(RITAIPWRDPlatform.getInstance().dot);
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void aWebCenterTabsPurchaseAnswersItsPageAndAPaidOneIsConfirmed() throws Exception {
        enterGame();
        host.call("click touch_ball");
        host.call("click center_view2");
        WebView tab = (WebView) host.find("webView");
        host.call("js nativePay gem1 0.99 k5");
        assertEquals("javascript:asyncCallback('{code:10000}','k5')", page());
        assertFalse(dialogShown());
        // The unpaid order is recorded with show_type "0", and no dialog is opened.
        assertEquals("0", host.server.orders().get(0).get("show_type"));

        IInAppBillingService.Stub.paidForTests = true;
        host.call("js nativePay gem1 0.99 k6");
        assertEquals("javascript:asyncCallback('{code:0}','k6')", shadowOf(tab).getLastLoadedUrl());
        // The paid order is recorded with show_type "3".
        assertEquals("3", host.server.orders().get(1).get("show_type"));
        assertEquals("UnityMainActivity", screen());
    }

    @Test
    public void updatePromptOnlyForANewerVersion() throws Exception {
        host.server.setVersion("1.0.1");
        host.call("allow");
        // A server version of 1.0.1 opens a notice dialog showing that version.
        assertTrue(host.screenText(), host.screenText().contains("| dialog: [alertTitle=Notice] [message=1.0.1]"));
        host.call("dialog ok");
        assertFalse(dialogShown());

        UnityMainActivity main = host.main;
        for (String same : new String[] {"1.0", "0.9", "0.10"}) {
            // showVersion is called directly with parsed beans. None of these versions may open a
            // dialog.
            RITAIPWRDPlatform.getInstance().showVersion(new Gson().fromJson("{\"version\":\"" + same + "\"}", VersionBean.class), main);
            host.settle();
            assertFalse(same, dialogShown());
        }
    }
}
