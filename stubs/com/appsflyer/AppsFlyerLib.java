// Stand-in for the AppsFlyer Android SDK 4.x (not served as a jar): only the members this project calls; it logs and keeps what it is sent.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public String androidIdData;
    public String devKey;
    /** Every tracked event: its name and a copy of its values, in order. */
    public final List<Map.Entry<String, Map<String, Object>>> events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, Object>>>());

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAndroidIdData(String androidIdData) {
        Log.d(TAG, "setAndroidIdData " + androidIdData);
        this.androidIdData = androidIdData;
    }

    public void startTracking(Application application, String key) {
        Log.d(TAG, "startTracking " + key);
        this.devKey = key;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null
                ? new HashMap<String, Object>() : new HashMap<String, Object>(eventValues);
        Log.d(TAG, "trackEvent " + eventName + " " + values);
        events.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(eventName, values));
    }
}
