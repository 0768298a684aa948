/*
 * Drives MainActivity's two buttons under Robolectric against one DataloggerStandIn at the address
 * the build uses. Each test first sets the location permission, the location providers and the
 * Wi-Fi state, then clicks. The tests check which path the click takes: a direct reload on the AP_
 * networks used here, a dialog leading to DataloggerListActivity on HomeNet, a Wi-Fi settings
 * prompt when not connected, and silent stops when permission or location is missing. A reload
 * counts as done when the logger got its three commands and the success toast shows.
 */
package com.draradex.solarmantool.activity;

import static com.draradex.solarmantool.TestSupport.setLocation;
import static com.draradex.solarmantool.TestSupport.setWifi;
import static com.draradex.solarmantool.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.draradex.solarmantool.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import datalogger.DataloggerStandIn;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private DataloggerStandIn logger;
    /**
     * Created fresh for each test by setupActivity, which runs it through to the resumed state.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // The build points the logger address at this stand-in.
        logger = new DataloggerStandIn("127.0.0.2", "AC:CF:23:00:00:02", "600000002", "inverter-1");
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stop() {
        // Butter Knife takes clicks again only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        logger.close();
        RxJavaHooks.reset();
    }

    /**
     * Only the last three commands are compared, because commands received earlier in the test may
     * come before them.
     */
    private void assertReloaded() throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        List<String> received = logger.getReceived();
        assertEquals(Arrays.asList("WIFIKIT-214028-READ", "+ok", "AT+RELD"), received.subList(received.size() - 3, received.size()));
        assertEquals(activity.getString(R.string.solarmantool_5), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void bothButtonsReloadTheLoggerOnApWifi() throws Exception {
        setLocation(true, true);
        // An SSID starting AP_ takes the direct reload path in these tests, while HomeNet gets the
        // list dialog.
        setWifi("AP_12345");
        activity.findViewById(R.id.reload).performClick();
        assertReloaded();

        // The toast and the received list are cleared, so the second assertReloaded waits for and
        // checks only the second button's reload.
        ShadowToast.reset();
        logger.getReceived().clear();
        activity.findViewById(R.id.getPwd).performClick();
        assertReloaded();
        // Each button sent its reload once, so two in all.
        assertEquals(2, logger.getReloads());
    }

    @Test
    public void silentLoggerIsReportedNotThrown() throws Exception {
        // The scan's timeouts and retry pauses run on this clock, so all ten retries pass at once.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // The logger is closed before the click, so the reload gets no answer.
        logger.close();
        setLocation(true, true);
        setWifi("AP_12345");
        activity.findViewById(R.id.reload).performClick();
        waitFor(() -> {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return !ShadowLog.getLogsForTag("CrashReport").isEmpty();
        });
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void otherWifiOffersTheDataloggerList() {
        setLocation(true, true);
        setWifi("HomeNet");
        activity.findViewById(R.id.reload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title shows the SSID wrapped in double quotes, in the form WifiInfo returns it.
        assertEquals(activity.getString(R.string.solarmantool_6, "\"HomeNet\""),
                ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        dialog.findViewById(R.id.btnNegative).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling the dialog closes it and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.getPwd).performClick();
        // Confirming the same dialog from the other button opens the datalogger list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DataloggerListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void noWifiOpensSettingsAndGoesOnWhenConnected() throws Exception {
        setLocation(true, true);
        setWifi(null);
        activity.findViewById(R.id.reload).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.solarmantool_1), ((TextView) prompt.findViewById(R.id.tvTitle)).getText().toString());
        prompt.findViewById(R.id.btnNegative).performClick();
        // Cancelling the no-Wi-Fi prompt opens no settings screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Runs the main looper so that clicks are taken again, for the same reason as in stop.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.reload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.getAction());
        shadowOf(Looper.getMainLooper()).idle();
        // While the settings screen is open, a dialog fragment tagged FragmentDialog is shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FragmentDialog") != null);

        // Wi-Fi is connected before the result is delivered, so the activity sees an AP network on
        // return, reloads, and removes FragmentDialog.
        setWifi("AP_777");
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertReloaded();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentDialog"));
    }

    @Test
    public void guardsStopWithoutPermissionOrLocation() throws Exception {
        setLocation(false, true);
        setWifi("AP_12345");
        activity.findViewById(R.id.reload).performClick();
        Fragment asking = activity.getFragmentManager().findFragmentByTag(RxPermissions.PermissionsFragment.TAG);
        // The denial is passed straight to RxPermissions' fragment, as if the user had refused the
        // request.
        asking.onRequestPermissionsResult(42, new String[]{"location"}, new int[]{PackageManager.PERMISSION_DENIED});
        // A real pause and then one looper pass give any work that might still follow a chance to
        // run, before the test checks that nothing was shown or sent.
        Thread.sleep(700);
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(logger.getReceived().isEmpty());

        // With permission granted but both providers off, the click stops with a short toast.
        setLocation(true, false);
        activity.findViewById(R.id.reload).performClick();
        assertEquals(activity.getString(R.string.gps_disabled_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
