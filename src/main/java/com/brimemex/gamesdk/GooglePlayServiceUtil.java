/*
 * Reports whether Google Play services on the device can be used. Any result other than
 * ConnectionResult.SUCCESS, such as missing or outdated services, counts as unavailable.
 */
package com.brimemex.gamesdk;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayServiceUtil {

    /**
     * 设备上的 google play 服务是否可用
     */
    public static boolean isGooglePlayAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
