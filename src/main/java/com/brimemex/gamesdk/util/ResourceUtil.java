/*
 * Looks up resource ids by name with Resources.getIdentifier in the host app's package, and reads
 * raw resources as UTF-8 text. A single instance is created on the first getInstance call and
 * keeps that caller's application context, so contexts passed to later getInstance calls are
 * ignored.
 */
package com.brimemex.gamesdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按名字查找资源（没有R类）。
 */
public class ResourceUtil {

    private static ResourceUtil instance;
    private Context context;

    private ResourceUtil(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold an Activity. It falls back to the given context if that returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ResourceUtil getInstance(Context context) {
        // The method is synchronized, so threads that race on first use all get the same instance.
        if (instance == null) {
            instance = new ResourceUtil(context);
        }
        return instance;
    }

    /**
     * 没有该资源时返回0
     */
    public int getRawId(String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public int getStringId(String name) {
        // Works like getRawId but for the "string" type, and also returns 0 when the name is not
        // found.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * 以UTF-8读出raw资源的全部文本，读取失败返回null。
     */
    public String readTextFileFromRawResourceId(Context context, int rawId) {
        // Reads through the context parameter, not the stored one, so the caller decides which
        // Resources the rawId belongs to.
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1, so the whole file ends up in
            // memory.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decodes only after all bytes are collected, so a multi-byte UTF-8 character split
            // across two chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path. A failure while closing is only printed and does
            // not change the returned text.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
