/*
 * Exercises WiFiUtil and NetUtils under Robolectric, using shadowed WifiInfo objects, location
 * settings switched through TestSupport, and the test machine's own loopback address for
 * reachability. Each assertion checks the boolean returned for one edge case, such as a null
 * argument, a placeholder BSSID or an unset SSID.
 */
package com.draradex.solarmantool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

import com.draradex.solarmantool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {

    /**
     * A null SSID is left unset, so getSSID returns the "<unknown ssid>" placeholder, while a set
     * SSID comes back wrapped in quotes.
     */
    private static WifiInfo wifi(String ssid, String bssid, SupplicantState state) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setSupplicantState(state);
        return info;
    }

    @Test
    public void wifiConnectionRules() {
        // COMPLETED with a real BSSID and SSID counts as connected, while changing the state, the
        // BSSID or the SSID, or passing null, gives false.
        assertTrue(WiFiUtil.isConnectToSomeWiFi(wifi("AP_1", "10:20:30:40:50:60", SupplicantState.COMPLETED)));
        assertFalse(WiFiUtil.isConnectToSomeWiFi(wifi("AP_1", "10:20:30:40:50:60", SupplicantState.SCANNING)));
        assertFalse(WiFiUtil.isConnectToSomeWiFi(wifi("AP_1", "02:00:00:00:00:00", SupplicantState.COMPLETED)));
        WifiInfo noSsid = wifi(null, "10:20:30:40:50:60", SupplicantState.COMPLETED);
        assertEquals("<unknown ssid>", noSsid.getSSID());
        assertFalse(WiFiUtil.isConnectToSomeWiFi(noSsid));
        assertFalse(WiFiUtil.isConnectToSomeWiFi(null));

        WifiInfo ap = wifi("AP_1", "10:20:30:40:50:60", SupplicantState.COMPLETED);
        assertEquals("\"AP_1\"", ap.getSSID());
        // The quoted SSID matches the bare name, and case matters, so "ap_1" fails.
        assertTrue(WiFiUtil.isConnectToSSID(ap, "AP_1"));
        assertFalse(WiFiUtil.isConnectToSSID(ap, "ap_1"));

        // 2412 MHz is 2.4 GHz channel 1 and 5180 MHz is 5 GHz channel 36, while 2400 and 5900 fall
        // outside the ranges these helpers accept.
        assertTrue(WiFiUtil.is24GHz(2412));
        assertFalse(WiFiUtil.is24GHz(2400));
        assertTrue(WiFiUtil.is5GHz(5180));
        assertFalse(WiFiUtil.is5GHz(5900));
    }

    @Test
    public void locationNeedsOneProvider() {
        Context app = TestSupport.app();
        // The (true, false) setting is not enough but (true, true) is, and a null context gives
        // false rather than throwing.
        TestSupport.setLocation(true, false);
        assertFalse(WiFiUtil.checkIsSupportLocation(app));
        TestSupport.setLocation(true, true);
        assertTrue(WiFiUtil.checkIsSupportLocation(app));
        assertFalse(WiFiUtil.checkIsSupportLocation(null));
    }

    @Test
    public void reachabilityOnThisMachine() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertTrue(com.draradex.solarmantool.utils.NetUtils.isConnected(activity));
        assertTrue(com.draradex.solarmantool.utils.NetUtils.isAvailableByPing("127.0.0.1"));
        assertTrue(com.draradex.solarmantool.utils.NetUtils.isNetworkOnline("127.0.0.1"));
        // No host: ping stops with a usage error and prints nothing on its standard output.
        assertFalse(com.draradex.solarmantool.utils.NetUtils.isNetworkOnline(""));
    }
}
