package com.jh.utils;

import android.util.Log;

/** The library's log. Debug lines show only while the tag is loggable at DEBUG
 * (adb shell setprop log.tag.DAU DEBUG).
 */
public class DAULogger {

    private static final String TAG = "DAU";

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogDByDebug(String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, msg);
        }
    }
}
