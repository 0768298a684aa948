/*
 * Wraps the system WifiManager to report the current Wi-Fi connection.
 */
package com.draradex.rxnetaction.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the phone's Wi-Fi state.
 */
public class RxWifi {
    private final WifiManager wifiManager;

    public RxWifi(Context context) {
        // Taken from the application context, so this object holds no reference to the activity
        // that was passed in.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getCurrentWifiInfo() {
        // Reports the current connection as WifiManager sees it at the time of the call.
        return wifiManager.getConnectionInfo();
    }
}
