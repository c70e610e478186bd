// Stand-in for the Facebook Android SDK 4.x (not served as a jar): only the members this project calls.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Login opens no Facebook screen: it signs in the user whose id is the system property fb.user.id
 * (default "10001") for the application id set in FacebookSdk, makes that token current and posts
 * the last registered callback's onSuccess on the main looper. logOut drops the current token.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static final long TOKEN_LIFETIME_MS = TimeUnit.DAYS.toMillis(60);

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> cb = callback;
        final String applicationId = FacebookSdk.getApplicationId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (applicationId == null || applicationId.isEmpty()) {
                if (cb != null) {
                    cb.onError(new FacebookException("No Facebook application id set"));
                }
                return;
            }
            AccessToken.setCurrentAccessToken(new AccessToken(applicationId,
                    System.getProperty("fb.user.id", "10001"),
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS)));
            if (cb != null) {
                cb.onSuccess(new LoginResult());
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
