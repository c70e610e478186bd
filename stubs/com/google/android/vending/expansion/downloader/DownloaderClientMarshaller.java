// Stand-in for the APK expansion downloader library (not served as a jar): only the members this project calls.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.io.File;

public class DownloaderClientMarshaller {

    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final int MSG_ONDOWNLOADPROGRESS = 11;
    public static final String PARAM_NEW_STATE = "newState";
    public static final String PARAM_OVERALL_TOTAL = "overallTotal";
    public static final String PARAM_OVERALL_PROGRESS = "overallProgress";
    public static final String PARAM_TIME_REMAINING = "timeRemaining";
    public static final String PARAM_CURRENT_SPEED = "currentSpeed";

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    /** Where the service records the version whose expansion file it has checked or fetched. */
    public static final String DB_NAME = "expansion_downloads";
    public static final String DB_VERSION_CODE = "versionCode";

    /**
     * Starts serviceClass unless the service has already checked this version and its main expansion file is saved.
     * A file that is there but not yet checked (put there with the install) is checked by the service, which then
     * reports it complete. notificationClient is not used: this stand-in shows no download notification.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
                                                     Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        String fileName = Helpers.getExpansionAPKFileName(context, true, versionCode);
        if (context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getInt(DB_VERSION_CODE, -1) == versionCode
                && new File(Helpers.generateSaveFileName(context, fileName)).exists()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }

    /** The same, as called by an alarm receiver with the intent it received. */
    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
                                                     Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        return startDownloadServiceIfRequired(context, (PendingIntent) null, serviceClass);
    }

    /** The client side: messages from the service reach the client on the main looper. */
    public static IStub CreateStub(final IDownloaderClient itf, final Class<?> downloaderService) {
        return new IStub() {
            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Bundle b = msg.getData();
                    if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                        itf.onDownloadStateChanged(b.getInt(PARAM_NEW_STATE));
                    } else if (msg.what == MSG_ONDOWNLOADPROGRESS) {
                        itf.onDownloadProgress(new DownloadProgressInfo(b.getLong(PARAM_OVERALL_TOTAL),
                                b.getLong(PARAM_OVERALL_PROGRESS), b.getLong(PARAM_TIME_REMAINING),
                                b.getFloat(PARAM_CURRENT_SPEED)));
                    }
                }
            });

            private final ServiceConnection mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (service == null) {
                        Log.w("DownloaderClient", "no binder from " + name);
                        return;
                    }
                    itf.onServiceConnected(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };

            @Override
            public Messenger getMessenger() {
                return mMessenger;
            }

            @Override
            public void connect(Context c) {
                if (!c.bindService(new Intent(c, downloaderService), mConnection, Context.BIND_AUTO_CREATE)) {
                    Log.w("DownloaderClient", "cannot bind " + downloaderService.getName());
                }
            }
        };
    }
}
