/*
 * Checks SDK utilities outside the host: layout, view and string ids looked up by name, the
 * installation id stored encrypted in a file and read back, and that the Facebook friends bean
 * survives Java serialization.
 */
package com.zenriza.pwrd.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenriza.pwrd.sdk.util.bean.FacebookFriendsBean;
import com.zenriza.pwrd.sdk.util.bean.FacebookUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void layoutsInflateByName() {
        // Inflation uses a set-up activity's context, while ids are resolved through the
        // application context that shares its resources.
        Context activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_login"), null);
        Button post = (Button) root.findViewById(ZenriZaPwrdResourceUtil.getId(context, "post"));
        assertNotNull(post);
        // The configured URL points at a loopback port, where the tests' local server listens.
        assertTrue(context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "ritaipwrd_url")).startsWith("http://127.0.0.1:"));
    }

    @Test
    public void installationIdIsStoredEncryptedAndReadBack() throws Exception {
        String id = ZenriZaPwrdNetWorkRoute.deviceid(context);
        // 36 characters is the length of a UUID's text form.
        assertEquals(36, id.length());
        String stored = new String(Files.readAllBytes(new File(context.getFilesDir(), "INSTALLATION").toPath()));
        // The INSTALLATION file must not hold the id in plain text.
        assertTrue(!stored.contains(id));
        // Decrypting the file's contents with the same key gives back exactly the returned id.
        assertEquals(id, ZenrizaPwrdAESUtil.Decrypt(stored, "REPLACE_WITH_KEY"));
    }

    @Test
    public void facebookFriendsSerialize() throws Exception {
        FacebookFriendsBean friends = new FacebookFriendsBean();
        friends.setData(java.util.Collections.singletonList(new FacebookUserInfo()));
        // writeObject throws NotSerializableException if the bean or any object it reaches isn't
        // Serializable, which fails the test, so no assertion is needed.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(friends);
    }
}
