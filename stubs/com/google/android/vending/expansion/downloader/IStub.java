// Stand-in for the APK expansion downloader library (not served as a jar): only the members this project calls.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
    Messenger getMessenger();

    void connect(Context c);
}
