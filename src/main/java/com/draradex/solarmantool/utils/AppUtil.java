package com.draradex.solarmantool.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    /**
     * The version name with a V before it, such as V1.0.2.
     */
    public static String getVersionV(Context context) {
        try {
            return "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The language code of the app's current configuration, such as "en".
     */
    public static String getLan(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
