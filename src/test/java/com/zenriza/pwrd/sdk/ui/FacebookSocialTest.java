/*
 * Tests the Facebook social screens reached from the floating ball: gifts to friends who play,
 * invites and their paging, the fan page and the empty state for a guest without Facebook. setUp
 * leaves every test with a logged-in guest; facebookPlayer then reports a game login for role r1,
 * binds Facebook in the user center and goes back, and openHubFromBall opens
 * ZenrizaPwrdFacebookManagerActivity. The hub keeps the views of hidden tabs, so lookups go
 * through shown, which walks the on-screen view tree, and rows, names and rowView read lists
 * through their adapters. What the SDK sent is read from host.server.reports for each path, with
 * lastReport taking the newest entry.
 */
package com.zenriza.pwrd.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.google.android.gms.games.Games;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.bean.FacebookFriendsBean;
import com.zenriza.pwrd.sdk.util.bean.FacebookUserInfo;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FacebookSocialTest {
    /**
     * A new host for each test, closed in tearDown.
     */
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        host = new UnityHost().start();
        // Every test begins as a logged-in guest; facebookPlayer and the tests build on that.
        host.call("allow");
        host.call("login ok fail");
        host.call("dialog ok");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** The guest binds Facebook (the stand-in's user 10001) in the user center, then enters the game. */
    private void facebookPlayer() throws Exception {
        // Role r1 on server s1; the share test later expects r1 as the reported roleId.
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        host.call("ShowUser");
        host.call("click bind_btn");
        host.call("click fb_layout");
        host.call("back");
    }

    private void openHubFromBall() throws Exception {
        host.call("click touch_ball");
        host.call("click center_view7");
        // Fails at once if the ball's item did not open the hub.
        assertEquals(ZenrizaPwrdFacebookManagerActivity.class, host.top().getClass());
    }

    /** The view with this id that is on screen (a hidden tab keeps its views). */
    private View shown(String id) {
        // host.find supplies only the numeric id; the view it returns may be the copy in a hidden
        // tab.
        int want = host.find(id).getId();
        List<View> all = new ArrayList<>();
        all.add(host.top().getWindow().getDecorView());
        // Breadth-first: children are appended to the same list the loop walks, so the first match
        // in level order that isShown wins.
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (v.getId() == want && v.isShown()) return v;
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) all.add(((ViewGroup) v).getChildAt(c));
        }
        // Fails when no copy of the view is visible.
        throw new AssertionError(id + " is not shown");
    }

    private String text(String id) {
        return ((TextView) shown(id)).getText().toString();
    }

    private List<Object> rows(String id) {
        Adapter a = ((AdapterView<?>) shown(id)).getAdapter();
        // Headers and footers wrap the list's adapter; unwrapping keeps the count to data items,
        // so the load-more footer is not a row.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) l.add(a.getItem(i));
        return l;
    }

    private List<String> names(String id) {
        List<String> l = new ArrayList<>();
        // Prefers getFbname and falls back to getName, so every row yields a name.
        for (Object o : rows(id)) l.add(((FacebookUserInfo) o).getFbname() != null ? ((FacebookUserInfo) o).getFbname() : ((FacebookUserInfo) o).getName());
        return l;
    }

    private View rowView(String listId, int row, String id) {
        AdapterView<?> list = (AdapterView<?>) shown(listId);
        // getChildAt counts visible children, headers included: with one header and the list
        // scrolled to the top, data row 0 is child 1; only visible rows can be reached.
        int header = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() : 0;
        return list.getChildAt(row + header - list.getFirstVisiblePosition()).findViewById(host.find(id).getId());
    }

    /** A second later, taps the "load more" footer of the list shown. */
    private void loadMore(String listId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdapterView<?> list = (AdapterView<?>) shown(listId);
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
        // Lets the page request finish before the caller reads the list.
        host.settle();
    }

    private Map<String, String> lastReport(String path) {
        List<Map<String, String>> l = host.server.reports(path);
        // Newest report for the path; get(-1) throws IndexOutOfBoundsException when nothing was
        // reported.
        return l.get(l.size() - 1);
    }

    @Test
    public void giftsGoToTheRoleOfAFriendWhoPlaysAndAVisitClosesTheHub() throws Exception {
        facebookPlayer();
        host.server.friendPlays("20001", "Alice", "r2", "s1");
        // Bruno plays two roles on two servers, so gifting him opens role selection; Chloe has no
        // role.
        host.server.friendPlays("20002", "Bruno", "r3", "s1");
        host.server.friendPlays("20002", "Bruno", "r4", "s2");
        host.server.friendPlays("20003", "Chloe", "", "");
        openHubFromBall();
        assertEquals(Arrays.asList("Alice", "Bruno", "Chloe"), names("list_view"));
        assertEquals("Gifts sent today: 0/10", text("num"));

        host.call("click send_btn 0");
        assertEquals("Gift sent.", ShadowToast.getTextOfLatestToast());
        assertEquals("Gifts sent today: 1/10", text("num"));
        // The receiver is Alice's Facebook id and the sender the bound user 10001.
        assertEquals("20001", lastReport("v3/send_reward").get("receiver"));
        assertEquals("10001", lastReport("v3/send_reward").get("sender"));
        // A row whose gift was sent stops being clickable.
        assertFalse(rowView("list_view", 0, "send_btn").isClickable());

        host.call("click send_btn 1");
        assertEquals(ZenrizaPwrdSelectorRoleActiity.class, host.top().getClass());
        // The second role, r4 on server s2, gets the gift, and the hub comes back with the count
        // at 2.
        host.call("click role_name 1");
        assertEquals(ZenrizaPwrdFacebookManagerActivity.class, host.top().getClass());
        assertEquals("r4", lastReport("v3/send_reward").get("roleId"));
        assertEquals("s2", lastReport("v3/send_reward").get("serverId"));
        assertEquals("Gifts sent today: 2/10", text("num"));

        host.call("click send_btn 2");
        assertEquals("This friend has no character in the game yet.", ShadowToast.getTextOfLatestToast());
        // Still two reports: nothing was sent for Chloe.
        assertEquals(2, host.server.reports("v3/send_reward").size());

        // Tapping find closes the hub and returns to the game's main activity.
        host.call("click find_btn 0");
        assertEquals(may.compgs.roa.UnityMainActivity.class, host.top().getClass());
    }

    @Test
    public void invitesToOneFriendAndToSeveralAreRecordedAndTheListPages() throws Exception {
        facebookPlayer();
        host.call("click touch_ball");
        host.call("click center_view3");
        host.call("back");
        openHubFromBall();
        host.call("click invatable_friends_tab");
        assertEquals("Invited today: 0 Joined: 0", text("num"));
        // The six friends shown on the hub's invite tab.
        assertEquals(Arrays.asList("Maya Patel", "Noah Kim", "Olivia Brown", "Pablo Ortega", "Quinn Taylor", "Rosa Lopez"), names("list_view"));

        host.call("click btn 0");
        assertEquals("Invitation sent.", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", lastReport("v3/invite").get("inviter"));
        assertTrue(lastReport("v3/invite").get("be_inviters").contains("invtoken_01_maya"));
        assertEquals("Invited today: 1 Joined: 0", text("num"));
        assertEquals("the first invite unlocks Google Play's one-invite achievement", Collections.singleton("achievement_invite_1"), Games.Achievements.UNLOCKED);
        // An invited row's button stops being clickable.
        assertFalse(rowView("list_view", 0, "btn").isClickable());

        host.call("click more_layout");
        assertEquals(ZenrizaPwrdFacebookMoreFriends.class, host.top().getClass());
        // Twelve invitable friends here, the same 5 + 5 + 2 the paged requests below return.
        assertEquals(12, rows("gridview").size());
        host.call("click invatable");
        assertEquals("Please select at least one friend.", ShadowToast.getTextOfLatestToast());
        // Row 0 (Maya, invited from the hub) cannot be selected; the report below confirms maya is
        // not in it.
        host.call("click check 0");
        assertEquals("You cannot select more friends.", ShadowToast.getTextOfLatestToast());
        host.call("click check 1");
        host.call("click check 2");
        host.call("click invatable");
        assertEquals("Invitation sent.", ShadowToast.getTextOfLatestToast());
        String sent = lastReport("v3/invite").get("be_inviters");
        assertTrue(sent, sent.contains("invtoken_02_noah") && sent.contains("invtoken_03_olivia") && !sent.contains("maya"));
        host.call("back");
        // One invite from the hub plus two here gives 3.
        assertEquals("Invited today: 3 Joined: 0", text("num"));

        // The invitable list pages on Facebook's cursors; a page before the first is refused, one past the end is empty.
        final List<Object> got = new ArrayList<>();
        // Records each outcome in arrival order: the friends bean, the Facebook error or the
        // string "parameter".
        RITAIPWRDPlatform.FacebookFriendsListener listener = new RITAIPWRDPlatform.FacebookFriendsListener() {
            @Override
            public void onSuccess(FacebookFriendsBean friends) {
                got.add(friends);
            }

            @Override
            public void onFail(FacebookRequestError error) {
                got.add(error);
            }

            @Override
            public void onParameterException() {
                got.add("parameter");
            }
        };
        // Pages 0 to 4 with 5 per page: page 0 is refused as a parameter error, pages 1 to 3 hold
        // 5, 5 and 2 of the 12 friends, page 4 is empty, and isMore is false from page 3 on.
        for (int page = 0; page <= 4; page++) {
            RITAIPWRDPlatform.getInstance().getInvitableFriendsList(host.main, page, 5, listener);
            // Settling after each request keeps the results in page order.
            host.settle();
        }
        assertEquals("parameter", got.get(0));
        int[] sizes = {5, 5, 2, 0};
        boolean[] more = {true, true, false, false};
        for (int i = 0; i < 4; i++) {
            FacebookFriendsBean f = (FacebookFriendsBean) got.get(i + 1);
            assertEquals(sizes[i], f.getData().size());
            assertEquals(more[i], f.isMore());
        }
        // Page 1 starts with Maya, so its entry 1 is Noah Kim; page 2 starts at the sixth friend,
        // Rosa Lopez.
        assertEquals("Noah Kim", ((FacebookFriendsBean) got.get(1)).getData().get(1).getName());
        assertEquals("Rosa Lopez", ((FacebookFriendsBean) got.get(2)).getData().get(0).getName());
    }

    @Test
    public void giftFriendsPastTheFirstPageLoadMore() throws Exception {
        facebookPlayer();
        host.server.friendPlays("20001", "Alice", "r2", "s1");
        host.server.friendPlays("20021", "Ugo", "r5", "s1");
        openHubFromBall();
        // Only Alice is on the first page; Ugo appears after loadMore.
        assertEquals(Arrays.asList("Alice"), names("list_view"));
        loadMore("list_view");
        assertEquals(Arrays.asList("Alice", "Ugo"), names("list_view"));
    }

    @Test
    public void aFailedInvitePageCanBeLoadedAgain() throws Exception {
        facebookPlayer();
        openHubFromBall();
        host.call("click invatable_friends_tab");
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Swaps in a token that expired at the epoch, so the first load fails; the original token
        // is restored before retrying, after which all 12 friends are listed.
        AccessToken.setCurrentAccessToken(new AccessToken(token.getApplicationId(), token.getUserId(), new Date(0)));
        loadMore("list_view");
        AccessToken.setCurrentAccessToken(token);
        loadMore("list_view");
        assertEquals(12, names("list_view").size());
    }

    @Test
    public void theFanPageSharesThroughFacebookAndOpensTheInviteTab() throws Exception {
        facebookPlayer();
        openHubFromBall();
        host.call("click fans");
        assertEquals(ZenriZaPwrdSdkWebBrownActivity.class, host.top().getClass());
        WebView page = (WebView) host.find("zenrizaPwrdWebVew");
        // The web screen loads the community page.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("pages/community.html"));

        // Calls nativeShare as the page's script would, with a JSON payload whose link and image
        // point at the server.
        host.call("js nativeShare {\"title\":\"Come\",\"second_title\":\"Join\",\"description\":\"Play\",\"link\":\"" + host.server.baseUrl()
                + "\",\"img\":\"" + host.server.baseUrl() + "static/banner.png\"}");
        assertEquals("Shared successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", lastReport("v3/share").get("fbId"));
        assertEquals("r1", lastReport("v3/share").get("roleId"));

        // nativeOpenPage fb 0 reopens the hub; more_layout is on the invite tab, so its being
        // shown means that tab is open.
        host.call("js nativeOpenPage fb 0");
        assertEquals(ZenrizaPwrdFacebookManagerActivity.class, host.top().getClass());
        assertTrue(host.find("more_layout").isShown());
    }

    @Test
    public void aGuestWithoutFacebookIsToldThereAreNoFriends() throws Exception {
        // No facebookPlayer here: the guest enters the game without binding Facebook.
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        openHubFromBall();
        // The screen text is the failure message.
        assertTrue(host.screenText(), host.screenText().contains("No friends to show. Tap to try again."));
        assertFalse(host.find("list_view").isShown());
    }
}
