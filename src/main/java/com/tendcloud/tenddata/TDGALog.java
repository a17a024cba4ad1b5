/*
 * Routes the SDK's messages to android.util.Log under the single tag TDGA. The two-argument forms
 * join their arguments with a space into the message.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * The SDK's log, onto android.util.Log under one tag.
 */
public final class TDGALog {
    static final String TAG = "TDGA";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String title, String msg) {
        Log.d(TAG, title + " " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The tag argument becomes part of the message, not the Log tag.
     */
    public static void i(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }
}
