// Stand-in for the Unity engine's UnityPlayer (not served as a jar): only the members this project calls.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Set by UnityPlayerActivity.onCreate, as the engine does. */
    public static Activity currentActivity;

    /** Every message sent to the game: {object, method, message}, in order. */
    public static final List<String[]> sent = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
        sent.add(new String[]{obj, method, msg});
    }
}
