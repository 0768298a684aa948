package com.draradex.commonutil.apputil;

import android.content.Intent;
import android.provider.Settings;

public class CompatUtil {
    /**
     * The intent that opens the system Wi-Fi settings.
     */
    public static Intent openWiFiSettings() {
        return new Intent(Settings.ACTION_WIFI_SETTINGS);
    }
}
