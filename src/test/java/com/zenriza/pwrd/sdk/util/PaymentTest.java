/*
 * Drives purchases through the Unity calls against the host's local server and reads the orders it
 * recorded. Each order's fields are checked, above all show_type, which reads "0" for unpaid, "3"
 * for paid and confirmed, and "1" in the unknown-role case. setUp consents and logs in; tests that
 * need a role call loginSuccess themselves. A static flag on the billing stub makes purchases come
 * back paid, and tearDown clears it. Failures are scripted per endpoint with server.fail to reach
 * the error paths, the retries and the order list.
 */
package com.zenriza.pwrd.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        host = new UnityHost().start();
        host.call("allow");
        host.call("login ok fail");
        host.call("dialog ok");
    }

    @After
    public void tearDown() throws Exception {
        // The paid flag is static; clearing it keeps later tests unpaid.
        IInAppBillingService.Stub.paidForTests = false;
        host.close();
    }


    private Map<String, Object> order(int n) {
        return host.server.orders().get(n);
    }

    /** The ball's order entry, then the order page's script opens the native order list. */
    private void openOrders() throws Exception {
        host.call("click touch_ball");
        host.call("click center_view4");
        // The order page's script asks for the native order list.
        host.call("js nativeOpenPage order");
    }

    @Test
    public void pricesOfTwoProductsReachUnityAndAnUnknownOneFails() throws Exception {
        host.call("getPurchaseProducts gem1,gem2 ok fail");
        assertEquals("ok", host.lastMessage());
        String json = UnityPlayer.sent.get(UnityPlayer.sent.size() - 1)[2];
        // Both products come back in the requested order with formatted prices such as "US$0.99".
        assertTrue(json, json.matches("\\[\\{\"productId\":\"gem1\".*\"price\":\"US\\$0.99\".*\\},\\{\"productId\":\"gem2\".*\\]"));
        host.call("getPurchaseProducts gemX ok fail");
        assertEquals("fail", host.lastMessage());
    }

    @Test
    public void unpaidPurchaseEndsInCancelWithTheOrderLeftUnpaid() throws Exception {
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        host.call("payOrderForm o1 gem1 0.99 ok err cancel");
        assertEquals("cancel", host.lastMessage());
        assertEquals(1, host.server.orders().size());
        // The order was created on the server but stays unpaid.
        assertEquals("0", order(0).get("show_type"));
    }

    @Test
    public void paidPurchaseIsConfirmedConsumedAndReported() throws Exception {
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        IInAppBillingService.Stub.paidForTests = true;
        host.call("payOrderForm o1 gem1 0.99 ok err cancel");
        assertEquals("ok", host.lastMessage());
        assertEquals("o1", order(0).get("orderid_game"));
        assertEquals("3", order(0).get("show_type"));
        // The purchase is also logged as an app event with its amount, currency and package.
        assertTrue(AppEventsLogger.LOGGED.contains("purchase 0.99 USD may.compgs.roa"));
        // Consumed: the same product can be bought again at once.
        host.call("payOrderForm o2 gem1 0.99 ok err cancel");
        assertEquals("3", order(1).get("show_type"));
    }

    @Test
    public void failedOrderInitEndsInError() throws Exception {
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        // Code 2000 opens a dialog; the error reaches Unity only once it is answered, and no order
        // is recorded.
        host.server.fail("v3/order/init", 2000);
        host.call("payOrderForm o1 gem1 0.99 ok err cancel");
        host.call("dialog ok");
        assertEquals("err", host.lastMessage());
        assertTrue(host.server.orders().isEmpty());
        // Any other error code: once its dialog is answered, the pay call ends in error too.
        host.server.fail("v3/order/init", 1);
        // sent is static and still holds the earlier rounds' messages; clearing it limits the next
        // check to this round.
        UnityPlayer.sent.clear();
        host.call("payOrderForm o2 gem1 0.99 ok err cancel");
        host.call("dialog ok");
        assertEquals("err", host.lastMessage());
        // Code 100 shows no dialog: the pay call ends in error at once.
        host.server.fail("v3/order/init", 100);
        UnityPlayer.sent.clear();
        host.call("payOrderForm o3 gem1 0.99 ok err cancel");
        assertEquals("err", host.lastMessage());
    }

    @Test
    public void orderInitWithTheServerDownEndsInError() throws Exception {
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        // With the server stopped, order init fails at once without a dialog.
        host.server.stop();
        host.call("payOrderForm o1 gem1 0.99 ok err cancel");
        assertEquals("err", host.lastMessage());
    }

    @Test
    public void purchaseLeftUnconfirmedIsConfirmedBeforeTheNextOne() throws Exception {
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        IInAppBillingService.Stub.paidForTests = true;
        // The purchase goes through but its confirmation fails, so the call ends in error and the
        // order stays "0".
        host.server.fail("v3/order/confirm", 1);
        host.call("payOrderForm o1 gem1 0.99 ok err cancel");
        assertEquals("err", host.lastMessage());
        assertEquals("0", order(0).get("show_type"));
        // Code 0 lets confirm succeed again. The next purchase first confirms the waiting order,
        // shown by order 0 turning "3".
        host.server.fail("v3/order/confirm", 0);
        host.call("payOrderForm o2 gem1 0.99 ok err cancel");
        assertEquals("ok", host.lastMessage());
        assertEquals("3", order(0).get("show_type"));
        assertEquals("0", order(1).get("show_type"));
    }

    @Test
    public void thirdPartySwitchChangesTheHeader() throws Exception {
        host.call("setPayThird true");
        host.call("payOrderForm o1 gem1 0.99 ok err cancel");
        // The switch changes the ostype sent with the order, and the sdk_version gains a "-third"
        // suffix.
        assertEquals("androidiwplay", order(0).get("ostype"));
        assertTrue(((String) order(0).get("sdk_version")).endsWith("-third"));
        host.call("setPayThird false");
        host.call("payOrderForm o2 gem1 0.99 ok err cancel");
        assertEquals("androidgoogle", order(1).get("ostype"));
    }

    @Test
    public void payAreaComesFromTheConfigProduct() throws Exception {
        // The currency code stored from the configured product is sent as the order's pay
        // location.
        assertEquals("USD", ZenrizaPwrdSharePreferencUtil.getCurrencyCode(host.app()));
        host.call("payOrderForm o1 gem1 0.99 ok err cancel");
        assertEquals("USD", order(0).get("user_pay_location"));
    }

    @Test
    public void orderListShowsTheServersOrdersAndPaysAgain() throws Exception {
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        host.call("payOrderForm o1 gem1 0.99 ok err cancel");
        openOrders();
        // The list shows the one unpaid order, with its pay button visible.
        assertTrue(host.screenText(), host.screenText().contains("[list_view: 1 rows]"));
        assertTrue(host.find("paying").isShown());
        host.call("click ed_btn");
        // The other tab has no orders to show.
        assertTrue(host.screenText(), host.screenText().contains("No orders"));
        host.call("click ing_btn");
        IInAppBillingService.Stub.paidForTests = true;
        // Paying row 0 again, now paid, confirms the same server order rather than adding one.
        host.call("click paying 0");
        assertEquals("3", order(0).get("show_type"));
        assertTrue(host.find("finish_layout").isShown());
    }

    @Test
    public void paidOrderOfAnUnknownRoleIsDeliveredAgain() throws Exception {
        // With pushToken failing, the paid order is recorded as "1" rather than "3".
        host.server.fail("v3/pushToken", 1);
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        IInAppBillingService.Stub.paidForTests = true;
        host.call("payOrderForm o1 gem1 0.99 ok err cancel");
        assertEquals("ok", host.lastMessage());
        assertEquals("1", order(0).get("show_type"));
        openOrders();
        host.call("click order_quikly 0");
        // Redelivery fails while pushToken still fails, so the order stays "1".
        host.call("dialog ok");
        assertEquals("1", order(0).get("show_type"));
        host.server.fail("v3/pushToken", 0);
        // After a new loginSuccess with pushToken working, redelivery completes the order as "3".
        host.call("loginSuccess r1 Hero s1 S1 10 2");
        host.call("click order_quikly 0");
        assertEquals("3", order(0).get("show_type"));
    }
}
