package com.draradex.solarmantool.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draradex.solarmantool.TestSupport;
import com.draradex.solarmantool.exception.OfflineReqErrorException;
import com.draradex.solarmantool.socket.bean.req.AtCommandSendBean;
import com.draradex.solarmantool.socket.bean.req.AtCommandWithExpRetBean;
import com.draradex.solarmantool.socket.bean.ret.CollectorBean;
import com.draradex.solarmantool.socket.netty.UdpObservable;

import org.jboss.netty.util.HashedWheelTimer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import datalogger.DataloggerStandIn;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class UdpCommandTest {
    private static final String LOGGER = "127.0.0.2";
    private DataloggerStandIn logger;

    @Before
    public void startLogger() throws Exception {
        // Runs for one test and is closed after it, so each test starts with an empty received
        // list.
        logger = new DataloggerStandIn(LOGGER, "AC:CF:23:00:00:02", "600000002", "inverter-1");
    }

    @After
    public void stopLogger() {
        logger.close();
    }

    /**
     * materialize turns an error into a notification, so blocking does not throw; the last
     * notification carries the error, or null if the Observable completed normally.
     */
    private static Throwable errorOf(Observable<?> observable) {
        return observable.materialize().toBlocking().last().getThrowable();
    }

    @Test
    public void atCommandStatusFollowsExpectedText() {
        UdpObservable udp = UdpObservable.getInstance();
        // Port 48899 is where DataloggerStandIn answers; a reply that matches "+ok" gives status
        // 1.
        assertEquals(1, udp.sendAtCommand(new AtCommandWithExpRetBean(LOGGER, 48899, "+ok", "AT+NAME=inverter-2"))
                .toBlocking().single().getStatus());
        assertEquals(-1, udp.sendAtCommand(new AtCommandWithExpRetBean(LOGGER, 48899, "+ok", "AT+UNKNOWN"))
                .toBlocking().single().getStatus());
        // Without an expected text no answer counts as success.
        assertEquals(-1, udp.sendAtCommand(new AtCommandWithExpRetBean(LOGGER, 48899, null, "AT+NAME"))
                .toBlocking().single().getStatus());
        // The value is the whole reply, including its "+ok=" prefix.
        assertEquals("+ok=inverter-2", udp.sendAtCommandWithValueRet(new AtCommandWithExpRetBean(LOGGER, 48899, null, "AT+NAME"))
                .toBlocking().single().getValue());
    }

    @Test
    public void echoOfScanCommandIsAnError() {
        // The app hears its own broadcast before any datalogger answers it.
        assertTrue(errorOf(UdpObservable.getInstance().sendAtCommandWithValueRet(new AtCommandWithExpRetBean(
                DataloggerStandIn.BROADCAST_ADDRESS, 48899, null, "HF-A11ASSISTHREAD"))) instanceof OfflineReqErrorException);
        assertTrue(errorOf(UdpObservable.getInstance().sendAtCommand(new AtCommandWithExpRetBean(
                DataloggerStandIn.BROADCAST_ADDRESS, 48899, null, "WIFIKIT-214028-READ"))) instanceof OfflineReqErrorException);
    }

    @Test
    public void silentAddressTimesOut() {
        // Nothing listens on port 9 of this machine. A scan with no timeout of its own waits the
        // default, as the AT command does.
        for (Observable<?> command : Arrays.asList(
                UdpObservable.getInstance().sendAtCommand(new AtCommandWithExpRetBean("127.0.0.1", 9, "+ok", "AT+RELD\n\r")),
                UdpObservable.getInstance().sendScanCommandOnce(new AtCommandSendBean("127.0.0.1", 9, "HF-A11ASSISTHREAD")))) {
            long start = System.currentTimeMillis();
            Throwable error = errorOf(command);
            assertTrue(String.valueOf(error), error instanceof SocketTimeoutException);
            long waited = System.currentTimeMillis() - start;
            // Both commands must wait at least 4 s and less than 15 s before timing out, which
            // leaves room for slow test machines.
            assertTrue("waited " + waited, waited >= 4000 && waited < 15000);
        }
    }

    @Test
    public void sendsShareOneTimerThread() {
        // Counts threads with any HashedWheelTimer frame on their stack before and after five
        // sends; at most one new thread may appear.
        long before = timerThreads();
        for (int i = 0; i < 5; i++) {
            UdpObservable.getInstance().sendAtCommandWithoutRet(new AtCommandSendBean(LOGGER, 48899, "+ok")).toBlocking().single();
        }
        long added = timerThreads() - before;
        assertTrue("timer threads added: " + added, added <= 1);
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().values().stream().filter(trace -> Arrays.stream(trace)
                .anyMatch(frame -> frame.getClassName().startsWith(HashedWheelTimer.class.getName()))).count();
    }

    @Test
    public void scanLoggerGivesItsIpMacAndSn() throws Exception {
        final List<CollectorBean> found = new ArrayList<>();
        // The scan answers asynchronously, so the test collects the results and polls until one
        // arrives.
        UdpApi.scanLogger(LOGGER).subscribe(found::add);
        TestSupport.waitFor(() -> !found.isEmpty());
        assertEquals(LOGGER, found.get(0).getIp());
        assertEquals("AC:CF:23:00:00:02", found.get(0).getMac());
        assertEquals("600000002", found.get(0).getSn());
        // The first command the logger receives in a scan is WIFIKIT-214028-READ.
        assertEquals("WIFIKIT-214028-READ", logger.getReceived().get(0));
    }
}
