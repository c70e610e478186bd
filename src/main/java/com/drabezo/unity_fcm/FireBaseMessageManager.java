/*
 * Static helpers for Firebase Cloud Messaging. SubscribeToTopic passes a topic name to
 * FirebaseMessaging. GetToken returns the instance ID token, or the string "error" if fetching it
 * throws.
 */
package com.drabezo.unity_fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class FireBaseMessageManager {

  private static final String TAG = "FireBaseMessageManager";

  public static void SubscribeToTopic(String topic)
  {
    Log.d(TAG, "SubscribeToTopic : "+topic);
    FirebaseMessaging.getInstance().subscribeToTopic(topic);
  }

  public  static String GetToken()
  {
    String token="error";
    try {
      token = FirebaseInstanceId.getInstance().getToken();
      Log.d(TAG, "token :"+token);
    }
    catch (Exception e)
    {
      Log.d(TAG, e.toString());
    }

    return token;
  }
}
