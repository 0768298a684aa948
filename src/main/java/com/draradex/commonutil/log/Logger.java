/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.draradex.commonutil.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
