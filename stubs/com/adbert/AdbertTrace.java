// Stand-in for the Adbert tracking SDK (not served as a jar): only the member this project calls; it logs and keeps what it is sent.
package com.adbert;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdbertTrace {

    /** Every send: {appId, appKey}, in order. */
    public static final List<String[]> sent = Collections.synchronizedList(new ArrayList<String[]>());

    public static void send(Context context, String appId, String appKey) {
        Log.d("AdbertTrace", "send " + appId + " " + appKey);
        sent.add(new String[]{appId, appKey});
    }
}
