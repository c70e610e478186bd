// Stand-in for the Facebook Android SDK 4.x (not served as a jar): only the members this project calls.
package com.facebook;

public final class FacebookSdk {

    private static volatile String applicationId;

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
