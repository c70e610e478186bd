// Stand-in for the Facebook Android SDK 4.x (not served as a jar): only the members this project calls.
package com.facebook.appevents;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Sends nothing: every event is kept in {@link #LOGGED}, as "event package", for tests to read.
 */
public class AppEventsLogger {

    public static final List<String> LOGGED = Collections.synchronizedList(new ArrayList<String>());

    public static void activateApp(Context context) {
        LOGGED.add("activateApp " + context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        LOGGED.add("deactivateApp " + context.getPackageName());
    }

    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        LOGGED.add("purchase " + amount + " " + currency.getCurrencyCode() + " " + packageName);
    }
}
