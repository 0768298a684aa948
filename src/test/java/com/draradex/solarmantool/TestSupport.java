/*
 * Shared test helpers that set Wi-Fi and location state on Robolectric's shadows and wait on the
 * main looper. waitFor alternates small main-looper advances with short real sleeps, so both
 * posted UI work and background threads can progress. setWifi and setLocation change only shadow
 * state, so they must run before the app code that reads that state.
 */
package com.draradex.solarmantool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Sets up the phone as a test needs it and waits for the app's background work.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds, for at most 30 s of real time.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, so it bounds the real time spent and not the looper's
        // simulated clock.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            // Advances the paused main looper by 10 ms and runs whatever falls due, so delayed
            // posts fire even though little real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that holds on the last
            // pass still passes; fail throws and ends the loop.
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting");
            }
            // Gives background threads real time to send, receive and post their results before
            // the next poll.
            Thread.sleep(20);
        }
    }

    /**
     * Connects the phone to the given Wi-Fi (null: to none), with 127.0.0.1/8 from DHCP.
     */
    public static void setWifi(String ssid) {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // For a null ssid the info keeps its unconnected defaults, while the DHCP info below is
        // still set.
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID("10:20:30:40:50:60");
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        }
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0x000000FF;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /**
     * Grants or denies both location permissions together, and turns both the GPS and the network
     * providers on or off together.
     */
    public static void setLocation(boolean permitted, boolean enabled) {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (permitted) {
            shadowOf(app()).grantPermissions(permissions);
        } else {
            shadowOf(app()).denyPermissions(permissions);
        }
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
