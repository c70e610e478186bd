// Stand-in for Firebase Instance ID (firebase-iid is served as an AAR only): only the members this project calls.
package com.google.firebase.iid;

import java.util.UUID;

/** One instance per process; its token is made on first request and kept. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
