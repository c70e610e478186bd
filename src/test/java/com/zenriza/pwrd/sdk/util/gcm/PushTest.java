/*
 * Checks push handling in the running host: the registration id is reported to the server only
 * once a role is in the game, c2dm messages produce a dialog, a notification and a feedback
 * report, the Firebase calls made from Unity return what Firebase holds, and server socket pushes
 * set the ball's unread labels. setUp starts the host and consents; playRole adds login and a role
 * for the tests that need one.
 */
package com.zenriza.pwrd.sdk.util.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;

import com.drabezo.unity_fcm.FireBaseMessageManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdPushActionActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdPushDialogView;

import may.compgs.roa.UnityHost;
import may.compgs.roa.UnityMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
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

    private void playRole() throws Exception {
        host.call("login ok fail");
        host.call("dialog ok");
        host.call("loginSuccess r1 Hero s1 S1 10 2");
    }

    @Test
    public void registrationIdReachesTheServerOnceARoleIsKnownAndUnregisters() throws Exception {
        // An id already exists before login, but nothing is reported until a role is known.
        String regId = GCMRegistrar.getRegistrationId(host.app());
        assertFalse(regId.isEmpty());
        assertTrue(host.server.reports("gcmAndroid").isEmpty());
        playRole();
        assertEquals(regId, host.server.reports("gcmAndroid").get(0).get("pushtoken"));
        assertEquals("r1", host.server.reports("gcmAndroid").get(0).get("roleid"));
        assertEquals(regId, host.server.reports("v3/pushToken").get(0).get("push_token"));
        // An unregistration intent reports the same id to the unregister endpoint.
        host.call("c2dm REGISTRATION unregistered=may.compgs.roa");
        assertEquals(regId, host.server.reports("unResgigcmAndroid").get(0).get("pushtoken"));
    }

    @Test
    public void messageShowsDialogAndNotificationAndIsAcknowledged() throws Exception {
        // showType=1 opens the push dialog activity over the game.
        host.call("c2dm RECEIVE message=Double gems today showType=1 messageId=m1 playerid=p1 roleid=r1");
        assertTrue(host.top() instanceof ZenrizaPwrdPushDialogView);
        assertEquals("Double gems today", ((android.widget.TextView) host.find("text")).getText().toString());
        Notification n = host.notification().getNotification();
        assertEquals("Double gems today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification would open the push action activity with the message id.
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ZenrizaPwrdPushActionActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("m1", target.getStringExtra("messageId"));
        assertEquals("m1", host.server.reports("messageFeedback").get(0).get("messageId"));
        assertEquals("p1", host.server.reports("messageFeedback").get(0).get("playerid"));
        host.call("click ok");
        host.call("notification");
        assertEquals(1, host.stack.size());
        assertTrue(host.top() instanceof UnityMainActivity);
        // After the dialog's ok and a tap on the notification, only the game remains and the
        // notification is gone.
        assertNull(host.notification());
    }

    @Test
    public void onlyThePushKeyCarriesTheTextAndOnlyShowType1OpensTheDialog() throws Exception {
        // The text is read only from the "message" key, so an "alert" alone produces no
        // notification and no feedback.
        host.call("c2dm RECEIVE alert=Hello messageId=m1");
        assertNull(host.notification());
        assertTrue(host.server.reports("messageFeedback").isEmpty());
        host.call("c2dm RECEIVE message=Hello messageId=m2 showType=0");
        // showType 0 still notifies and reports feedback, but opens no dialog.
        assertTrue(host.top() instanceof UnityMainActivity);
        assertEquals("Hello", host.notification().getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("m2", host.server.reports("messageFeedback").get(0).get("messageId"));
    }

    @Test
    public void firebaseTokenAndTopicAsUnityCallsThem() throws Exception {
        // The token Unity reads must equal the one Firebase holds.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), FireBaseMessageManager.GetToken());
        FireBaseMessageManager.SubscribeToTopic("news");
        assertTrue(FirebaseMessaging.getInstance().topics.contains("news"));
    }

    @Test
    public void socketMessageLightsTheBallsDotsAndOpeningAChannelClearsIt() throws Exception {
        playRole();
        // Entering with a role reports the socket user as connected with mqtt_stauts "1".
        assertEquals("1", host.server.reports("socket/mqttuser/update").get(0).get("mqtt_stauts"));
        assertFalse(host.find("label").isShown());
        host.call("server.push {\"unread_topic_channel_account\":2}");
        assertTrue(host.find("label").isShown());
        // An unread count on the account channel shows the account label and leaves the Facebook
        // label hidden.
        assertEquals(View.VISIBLE, host.find("account_label").getVisibility());
        assertEquals(View.GONE, host.find("fb_label").getVisibility());
        host.call("server.push {\"unread_topic_channel_account\":0}");
        assertFalse(host.find("label").isShown());
        host.call("server.push {\"unread_topic_channel_account\":1}");
        host.call("click touch_ball");
        host.call("click center_view1");
        // Opening the account entry hides its label and reports the channel as read to the server.
        assertEquals(View.GONE, host.find("account_label").getVisibility());
        java.util.List<java.util.Map<String, String>> updates = host.server.reports("socket/mqttuser/update");
        assertEquals("unread_topic_channel_account", updates.get(updates.size() - 1).get("channel"));
    }
}
