package com.draradex.solarmantool.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draradex.solarmantool.TestSupport;
import com.draradex.solarmantool.exception.OfflineReqErrorException;
import com.draradex.solarmantool.socket.bean.req.AtCommandWithExpRetBean;
import com.draradex.solarmantool.socket.bean.ret.CollectorBean;
import com.draradex.solarmantool.socket.netty.UdpObservable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import datalogger.DataloggerStandIn;

@RunWith(RobolectricTestRunner.class)
public class UdpCommandTest {
    private static final String LOGGER = "127.0.0.2";
    private DataloggerStandIn logger;

    @Before
    public void startLogger() throws Exception {
        logger = new DataloggerStandIn(LOGGER, "AC:CF:23:00:00:02", "600000002", "inverter-1");
    }

    @After
    public void stopLogger() {
        logger.close();
    }

    private static Throwable errorOf(rx.Observable<?> observable) {
        return observable.materialize().toBlocking().last().getThrowable();
    }

    @Test
    public void atCommandStatusFollowsExpectedText() {
        UdpObservable udp = UdpObservable.getInstance();
        assertEquals(1, udp.sendAtCommand(new AtCommandWithExpRetBean(LOGGER, 48899, "+ok", "AT+NAME=inverter-2"))
                .toBlocking().single().getStatus());
        assertEquals(-1, udp.sendAtCommand(new AtCommandWithExpRetBean(LOGGER, 48899, "+ok", "AT+UNKNOWN"))
                .toBlocking().single().getStatus());
        // Without an expected text no answer counts as success.
        assertEquals(-1, udp.sendAtCommand(new AtCommandWithExpRetBean(LOGGER, 48899, null, "AT+NAME"))
                .toBlocking().single().getStatus());
        assertEquals("+ok=inverter-2", udp.sendAtCommandWithValeRet(new AtCommandWithExpRetBean(LOGGER, 48899, null, "AT+NAME"))
                .toBlocking().single().getValue());
    }

    @Test
    public void echoOfScanCommandIsAnError() {
        // The app hears its own broadcast before any datalogger answers it.
        assertTrue(errorOf(UdpObservable.getInstance().sendAtCommandWithValeRet(new AtCommandWithExpRetBean(
                DataloggerStandIn.BROADCAST_ADDRESS, 48899, null, "HF-A11ASSISTHREAD"))) instanceof OfflineReqErrorException);
        assertTrue(errorOf(UdpObservable.getInstance().sendAtCommand(new AtCommandWithExpRetBean(
                DataloggerStandIn.BROADCAST_ADDRESS, 48899, null, "WIFIKIT-214028-READ"))) instanceof OfflineReqErrorException);
    }

    @Test
    public void silentAddressTimesOut() {
        long start = System.currentTimeMillis();
        // Nothing listens on port 9 of this machine.
        Throwable error = errorOf(UdpObservable.getInstance().sendAtCommand(new AtCommandWithExpRetBean("127.0.0.1", 9, "+ok", "AT+RELD\n\r")));
        assertTrue(String.valueOf(error), error instanceof SocketTimeoutException);
        long waited = System.currentTimeMillis() - start;
        assertTrue("waited " + waited, waited >= 4000 && waited < 15000);
    }

    @Test
    public void scanLoggerGivesItsIpMacAndSn() throws Exception {
        final List<CollectorBean> found = new ArrayList<>();
        UdpApi.scanLogger(LOGGER).subscribe(found::add);
        TestSupport.waitFor(() -> !found.isEmpty());
        assertEquals(LOGGER, found.get(0).getIp());
        assertEquals("AC:CF:23:00:00:02", found.get(0).getMac());
        assertEquals("600000002", found.get(0).getSn());
        assertEquals("WIFIKIT-214028-READ", logger.getReceived().get(0));
    }
}
