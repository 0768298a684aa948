package com.draradex.commonutil.apputil;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {
    /**
     * Opens the given screen of this app.
     */
    public static void startActivity_(Activity activity, Class<? extends Activity> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
