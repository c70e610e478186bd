// Stand-in for the APK expansion downloader library's DownloaderService (not served as a jar): it fetches the main expansion file
// from this machine (system property obb.url, default http://127.0.0.1:18765/obb/, plus the file name) instead of Google Play.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads on a worker thread and reports state and progress to the client on the main looper.
 * There is one download per process, so the state is shared by the started and the bound instance.
 */
public abstract class DownloaderService extends Service {

    private static final String TAG = "DownloaderService";

    /**
     * None of these three values is read in this stub, which downloads without a license check.
     * The library's service uses the key and salt for that check and the receiver class for its
     * retry alarms.
     */
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    private static Messenger sClient;
    private static int sState = IDownloaderClient.STATE_IDLE;
    private static Bundle sProgress;
    private static Thread sWorker;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
                sClient = msg.getData().getParcelable(DownloaderServiceMarshaller.PARAM_MESSENGER);
                send(DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, stateBundle(sState));
                if (sProgress != null) {
                    send(DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS, sProgress);
                }
            }
        }
    });

    /** A service created while no download runs starts with no state, as the library's does. */
    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (DownloaderService.class) {
            if (sWorker == null || !sWorker.isAlive()) {
                sState = IDownloaderClient.STATE_IDLE;
                sProgress = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (DownloaderService.class) {
            if (sWorker != null && sWorker.isAlive()) {
                return START_NOT_STICKY;
            }
            final String fileName;
            final int versionCode;
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                fileName = Helpers.getExpansionAPKFileName(this, true, versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                setState(IDownloaderClient.STATE_FAILED);
                stopSelf();
                return START_NOT_STICKY;
            }
            final Context context = getApplicationContext();
            sProgress = null;
            sWorker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A file already at the target path counts as done whatever its size. The
                    // library compares an existing file's size with the size the license server
                    // reports before skipping the download.
                    boolean done = new File(Helpers.generateSaveFileName(context, fileName)).exists() || download(context, fileName);
                    if (done) {
                        context.getSharedPreferences(DownloaderClientMarshaller.DB_NAME, MODE_PRIVATE).edit()
                                .putInt(DownloaderClientMarshaller.DB_VERSION_CODE, versionCode).commit();
                    }
                    setState(done ? IDownloaderClient.STATE_COMPLETED : IDownloaderClient.STATE_FAILED);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf();
                        }
                    });
                }
            }, TAG);
            sWorker.start();
        }
        return START_NOT_STICKY;
    }

    /** Saves the file under a temporary name and renames it once all of it has arrived. */
    private boolean download(Context context, String fileName) {
        File target = new File(Helpers.generateSaveFileName(context, fileName));
        File partial = new File(target.getPath() + ".tmp");
        String url = System.getProperty("obb.url", "http://127.0.0.1:18765/obb/") + fileName;
        // The client sees only IDLE, CONNECTING, DOWNLOADING, COMPLETED or FAILED from this stub.
        // No fetching-URL or paused state is ever sent, since there is no license lookup and no
        // network-type check.
        setState(IDownloaderClient.STATE_CONNECTING);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, url + " answered " + connection.getResponseCode());
                return false;
            }
            long total = connection.getContentLength();
            setState(IDownloaderClient.STATE_DOWNLOADING);
            target.getParentFile().mkdirs();
            long done = 0;
            long start = System.currentTimeMillis();
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 1000) {
                        lastReport = now;
                        setProgress(total, done, now - start);
                    }
                }
            }
            setProgress(total, done, System.currentTimeMillis() - start);
            // A short or failed transfer is thrown away, and the next start begins from byte zero.
            // The library keeps partial files and resumes them.
            if (total >= 0 && done != total) {
                Log.w(TAG, url + " ended after " + done + " of " + total + " bytes");
                partial.delete();
                return false;
            }
            return partial.renameTo(target);
        } catch (IOException e) {
            Log.w(TAG, url, e);
            partial.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void setProgress(long total, long done, long elapsed) {
        float speed = elapsed > 0 ? (float) done / elapsed : 0;
        final Bundle b = new Bundle();
        b.putLong(DownloaderClientMarshaller.PARAM_OVERALL_TOTAL, total);
        b.putLong(DownloaderClientMarshaller.PARAM_OVERALL_PROGRESS, done);
        b.putLong(DownloaderClientMarshaller.PARAM_TIME_REMAINING,
                speed > 0 && total >= 0 ? (long) ((total - done) / speed) : -1);
        b.putFloat(DownloaderClientMarshaller.PARAM_CURRENT_SPEED, speed);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sProgress = b;
                send(DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS, b);
            }
        });
    }

    private static void setState(final int state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sState != state) {
                    sState = state;
                    send(DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, stateBundle(state));
                }
            }
        });
    }

    private static Bundle stateBundle(int state) {
        Bundle b = new Bundle();
        b.putInt(DownloaderClientMarshaller.PARAM_NEW_STATE, state);
        return b;
    }

    private static void send(int what, Bundle data) {
        if (sClient == null) {
            return;
        }
        Message m = Message.obtain(null, what);
        m.setData(data);
        try {
            sClient.send(m);
        } catch (RemoteException e) {
            sClient = null;
        }
    }
}
