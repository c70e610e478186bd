/*
 * Restarts the expansion-file download service when its retry alarm fires.
 * DownloaderClientMarshaller.startDownloadServiceIfRequired decides from the intent and the app's
 * state whether a download is still needed. A package lookup failure is only printed.
 */
package com.drabezo.obb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * 下载服务设置的重试闹钟到点时，重新启动下载服务（如果还需要下载）。
 */
public class UnityAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, UnityDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
