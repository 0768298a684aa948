/*
 * Decides whether connection info describes a completed association with a real access point,
 * matches it against a wanted SSID, maps signal and frequency to levels and bands, and checks
 * location providers. Every method is static and stateless.
 */
package com.draradex.solarmantool.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.draradex.rxnetaction.wifi.Util;

public class WiFiUtil {
    //检测是否连接WIFI
    public static boolean isConnectToSomeWiFi(WifiInfo mCurrentWifiInfo) {
        // Association must be complete and the SSID must be neither empty nor the unknown
        // placeholder. A null info returns false.
        if (mCurrentWifiInfo != null && mCurrentWifiInfo.getSupplicantState() == SupplicantState.COMPLETED
                && !"<unknown ssid>".equals(mCurrentWifiInfo.getSSID())
                && !TextUtils.isEmpty(mCurrentWifiInfo.getSSID())) {
            String bssid = mCurrentWifiInfo.getBSSID();
            Log.d("bssid : " , String.valueOf(bssid));
            // A null BSSID or either placeholder address means there is no real access point, so
            // the result is false.
            if (bssid!=null && !bssid.equals("02:00:00:00:00:00") && !bssid.equals("00:00:00:00:00:00")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //检测是否连接上制定的WiFi
    public static boolean isConnectToSSID(WifiInfo mCurrentWifiInfo, String ssid) {
        // The reported SSID goes through convertToNoQuotedString before a case-sensitive equals,
        // so callers pass the name in that converted form.
        if (isConnectToSomeWiFi(mCurrentWifiInfo) && Util.convertToNoQuotedString(mCurrentWifiInfo.getSSID()).equals(ssid)) {
            return true;
        } else {
            return false;
        }
    }

    public static int calculateSignalLevel(int rssi, int numLevels) {
        return WifiManager.calculateSignalLevel(rssi, numLevels);
    }

    public static boolean checkIsSupportLocation(final Context mContext) {
        if (mContext != null) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // 获取GPS信息
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
                boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // Either the GPS or the network provider being enabled is enough. A null context
                // or a missing service gives false.
                if (gps || network) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean is24GHz(int frequencyMhz) {
        // Both bounds are exclusive: 2412 gives true, while exactly 2400 or 2500 gives false.
        if (frequencyMhz > 2400 && frequencyMhz < 2500) {
            return true;
        }
        return false;
    }

    public static boolean is5GHz(int frequencyMhz) {
        // These bounds are exclusive too: 5180 gives true, while 4900 and 5900 give false.
        if (frequencyMhz > 4900 && frequencyMhz < 5900) {
            return true;
        }
        return false;
    }
}
