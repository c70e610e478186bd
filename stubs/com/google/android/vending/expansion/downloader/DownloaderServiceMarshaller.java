// Stand-in for the APK expansion downloader library (not served as a jar): only the members this project calls.
package com.google.android.vending.expansion.downloader;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {

    public static final int MSG_REQUEST_CLIENT_UPDATE = 6;
    public static final String PARAM_MESSENGER = "EMH";

    /** The service side as seen by a client: calls become messages to the service's messenger. */
    public static IDownloaderService CreateProxy(final Messenger msg) {
        return new IDownloaderService() {
            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Message m = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
                Bundle params = new Bundle();
                params.putParcelable(PARAM_MESSENGER, clientMessenger);
                m.setData(params);
                try {
                    msg.send(m);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
