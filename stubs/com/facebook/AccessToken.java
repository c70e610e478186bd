// Stand-in for the Facebook Android SDK 4.x (not served as a jar): only the members this project calls.
package com.facebook;

import java.util.Date;

/**
 * The token of the user signed in by the stand-in LoginManager. It is kept in memory only.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String applicationId;
    private final String userId;
    private final Date expires;

    public AccessToken(String applicationId, String userId, Date expires) {
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
