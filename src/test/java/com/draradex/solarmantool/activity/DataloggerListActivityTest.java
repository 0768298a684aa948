/*
 * Tests DataloggerListActivity against two DataloggerStandIn loggers on loopback addresses. Setup
 * opens the screen on Wi-Fi and waits until the scan fills two data rows. The tests then check the
 * row texts, the refresh ending when no broadcast address is known, and the long-press menu's
 * single reload item. The reload must send its command only to the chosen logger, and a reload
 * with no answer must end in a CrashReport log entry rather than a toast or a thrown error.
 */
package com.draradex.solarmantool.activity;

import static com.draradex.solarmantool.TestSupport.setWifi;
import static com.draradex.solarmantool.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draradex.solarmantool.R;
import com.draradex.solarmantool.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import datalogger.DataloggerStandIn;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class DataloggerListActivityTest {
    private DataloggerStandIn first;
    private DataloggerStandIn second;
    private ListView listView;

    @Before
    public void openList() throws Exception {
        // The two loggers have different addresses, MACs and serials, so each row can be matched
        // to its logger.
        first = new DataloggerStandIn("127.0.0.2", "AC:CF:23:00:00:02", "600000002", "inverter-1");
        second = new DataloggerStandIn("127.0.0.3", "AC:CF:23:00:00:03", "600000003", "inverter-2");
        // DHCP gives 127.0.0.1/8, so the screen scans 127.255.255.255.
        setWifi("HomeNet");
        DataloggerListActivity activity = Robolectric.setupActivity(DataloggerListActivity.class);
        listView = activity.lv.getRefreshableView();
        // The refreshable list adds header and footer views to the adapter, so those are
        // subtracted to count only data rows.
        waitFor(() -> listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 2);
    }

    @After
    public void stop() {
        first.close();
        second.close();
        // Undoes the computation-scheduler override that the silent-logger test installs, so later
        // tests use real schedulers.
        RxJavaHooks.reset();
    }

    private List<String> rowTexts() {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        // Walks only the data rows, from the first one after the headers up to the footers.
        for (int i = listView.getHeaderViewsCount(); i < adapter.getCount() - listView.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, listView);
            texts.add(((TextView) row.findViewById(R.id.sn)).getText() + " " + ((TextView) row.findViewById(R.id.ip)).getText()
                    + " " + ((TextView) row.findViewById(R.id.mac)).getText());
        }
        return texts;
    }

    @Test
    public void openingListsEveryLoggerThatAnswers() {
        List<String> rows = rowTexts();
        // Answers can arrive in either order, so the rows are sorted before they are compared.
        rows.sort(null);
        assertEquals(Arrays.asList("SN: 600000002 IP: 127.0.0.2 MAC: AC:CF:23:00:00:02",
                "SN: 600000003 IP: 127.0.0.3 MAC: AC:CF:23:00:00:03"), rows);
    }

    @Test
    public void unknownBroadcastAddressEndsTheRefresh() {
        // With no DHCP info there is no address to scan, and the refresh must not be left running.
        shadowOf((WifiManager) TestSupport.app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(null);
        assertFalse(Robolectric.setupActivity(DataloggerListActivity.class).lv.isRefreshing());
    }

    private void reloadRow(int position) {
        // Runs pending layout so that the list has child views for getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition.
        listView.showContextMenuForChild(listView.getChildAt(position - listView.getFirstVisiblePosition()));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The long-press menu is expected to offer exactly one item, the reload.
        assertEquals(1, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(0);
    }

    @Test
    public void longPressReloadsThatLoggerAlone() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The second data row; its logger is looked up by the IP the row shows, because the row
        // order is not fixed.
        int position = listView.getHeaderViewsCount() + 1;
        String ip = ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(R.id.ip)).getText().toString();
        DataloggerStandIn chosen = ip.endsWith(".2") ? first : second;
        DataloggerStandIn other = chosen == first ? second : first;
        // The scan's earlier commands are cleared so that only what the reload sends is checked.
        first.getReceived().clear();
        second.getReceived().clear();
        reloadRow(position);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(listView.getContext().getString(R.string.solarmantool_5),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The chosen logger must get these three commands in exactly this order, and the other
        // logger must not get the reload.
        assertEquals(Arrays.asList("WIFIKIT-214028-READ", "+ok", "AT+RELD"), chosen.getReceived());
        assertFalse(other.getReceived().contains("AT+RELD"));
    }

    @Test
    public void reloadOfASilentLoggerIsReportedNotThrown() throws Exception {
        // The scan's timeouts and retry pauses run on this clock, so all ten retries pass at once.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // Both loggers are closed before the reload, so no answer comes back.
        first.close();
        second.close();
        reloadRow(listView.getHeaderViewsCount());
        waitFor(() -> {
            // Each poll moves the test clock 10 s, so the timeouts and pauses expire without real
            // waiting.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return !ShadowLog.getLogsForTag("CrashReport").isEmpty();
        });
        assertNull(ShadowToast.getLatestToast());
    }
}
