/*
 * Shows a long toast by posting it to a Handler on the main looper. Callers on worker threads
 * therefore never touch the UI directly, and even a call made on the main thread shows the toast
 * only after the current main-thread work finishes.
 */
package com.brimemex.gamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AlertUtil {

    /**
     * 提示一条信息。可以在任何线程、用任何 Context 调用，提示总在主线程显示。
     */
    public static void showMessage(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
