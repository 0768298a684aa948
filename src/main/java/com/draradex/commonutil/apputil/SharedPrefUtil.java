/*
 * Reads and writes int values by key in one private preferences file.
 */
package com.draradex.commonutil.apputil;

import android.content.Context;

/**
 * Reads and writes the app's values in its shared preferences.
 */
public class SharedPrefUtil {
    /**
     * Every key shares this one file, opened in private mode.
     */
    private static final String FILE_NAME = "share_data";

    public static void putInt(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // Returns defaultValue when the key has never been written.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
