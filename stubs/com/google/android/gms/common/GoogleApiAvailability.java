// Stand-in for Google Play services (not served as a jar): only the members this project calls.
package com.google.android.gms.common;

import android.content.Context;

/**
 * The stand-in is the Play services of every device, so they are always available.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
