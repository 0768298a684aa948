/*
 * Builds Rx pipelines that send UDP commands to a data logger at a given IP on
 * CommandConstant.LOGGER_UDP_PORT, all through the shared UdpObservable singleton. Each method
 * wraps the request in an AtCommandSendBean, lets UdpObservable do the actual send on
 * subscription, then adds an Rx timeout and a CommonExceptionRetryTf retry policy; sendReload adds
 * neither. The scan methods try the newer logger's first command and fall back to the older one on
 * error, so either kind of logger can answer.
 */
package com.draradex.solarmantool.socket;

import com.draradex.rxassist.transformer.CommonTf;
import com.draradex.solarmantool.constants.CommandConstant;
import com.draradex.solarmantool.exception.OfflineReqErrorException;
import com.draradex.solarmantool.rxjava.transformer.CommonExceptionRetryTf;
import com.draradex.solarmantool.socket.bean.req.AtCommandSendBean;
import com.draradex.solarmantool.socket.bean.ret.CollectorBean;
import com.draradex.solarmantool.socket.netty.UdpObservable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;

/**
 * Server command socket interface
 */

public class UdpApi {
    /**
     * Seconds given to Rx timeout() in these pipelines; it is larger than the 5-second send
     * timeout that scanLogger sets on its beans.
     */
    private static final int RX_TIMEOUT_APPEND_AFTER_NETTY_TIMEOUT = 7;//7s
    /**
     * After turning on the switch, return to the wifi configuration status
     *
     * @param ip
     * @return
     */
    public static Observable<Boolean> sendOk(final String ip) {
        final AtCommandSendBean atCommandSendBean = new AtCommandSendBean(ip, CommandConstant.LOGGER_UDP_PORT, "+ok");
        // sendAtCommandWithoutRet emits true as soon as the command is handed off, so success here
        // means it was sent, not that the logger acknowledged it; the retry is built with a
        // 1-second interval and 5 retries for the five listed exception types.
        return UdpObservable.getInstance().sendAtCommandWithoutRet(atCommandSendBean)
                .timeout(RX_TIMEOUT_APPEND_AFTER_NETTY_TIMEOUT, TimeUnit.SECONDS)
                .compose(new CommonTf<Boolean>())
                .compose(new CommonExceptionRetryTf.Builder().interval(1).retryCount(5).exceptionClasses(SocketTimeoutException.class,
                        OfflineReqErrorException.class, SocketException.class, NoSuchElementException.class, TimeoutException.class).build());
    }

    /**
     * Restart the collector
     *
     * @param ip
     * @return
     */
    public static Observable<Boolean> sendReload(final String ip) {
        final AtCommandSendBean atCommandSendBean = new AtCommandSendBean(ip, CommandConstant.LOGGER_UDP_PORT, "AT+RELD\n\r");
        // Single send with no timeout or retry; emits true once handed off.
        return UdpObservable.getInstance().sendAtCommandWithoutRet(atCommandSendBean)
                .compose(new CommonTf<Boolean>());
    }

    /**
     * Scan the collector device
     *
     * @param ip
     * @return
     */
    public static Observable<CollectorBean> scanLogger(final String ip) {
        final AtCommandSendBean atCommandSendBean1 = new AtCommandSendBean(ip, CommandConstant.LOGGER_UDP_PORT, CommandConstant.LPB_FIRST_COMMAND); //Newly upgraded Logger first command
        // Passed down as the per-send timeout for this scan attempt.
        atCommandSendBean1.setTimeout(5);
        final AtCommandSendBean atCommandSendBean2 = new AtCommandSendBean(ip, CommandConstant.LOGGER_UDP_PORT, CommandConstant.A11_FIRST_COMMAND); //Old Logger first command, corresponding to the old scan command
        atCommandSendBean2.setTimeout(5);
        // onErrorResumeNext receives an Observable built here, but since sendScanCommandOnce uses
        // Observable.create, the old-command send only happens if the new-command attempt errors;
        // the 7-second timeout and the retry (2-second interval, 10 retries) then wrap both
        // attempts.
        return UdpObservable.getInstance().sendScanCommandOnce(atCommandSendBean1)
                .compose(new CommonTf<CollectorBean>())
                .onErrorResumeNext(UdpObservable.getInstance().sendScanCommandOnce(atCommandSendBean2).compose(new CommonTf<CollectorBean>()))
                .timeout(RX_TIMEOUT_APPEND_AFTER_NETTY_TIMEOUT, TimeUnit.SECONDS)
                .compose(new CommonTf<CollectorBean>())
                .compose(new CommonExceptionRetryTf.Builder().interval(2).retryCount(10).exceptionClasses(SocketTimeoutException.class,
                        OfflineReqErrorException.class, SocketException.class, NoSuchElementException.class, TimeoutException.class).build());
    }

    /**
     * Scan the collector for a long time until the setting is stopped
     *
     * @param ip
     * @return
     */
    public static Observable<CollectorBean> scanLoggerForLong(final String ip) {
        final AtCommandSendBean atCommandSendBean1 = new AtCommandSendBean(ip, CommandConstant.LOGGER_UDP_PORT, CommandConstant.LPB_FIRST_COMMAND); //Newly upgraded Logger first command
        atCommandSendBean1.setTimeout(30);
        final AtCommandSendBean atCommandSendBean2 = new AtCommandSendBean(ip, CommandConstant.LOGGER_UDP_PORT, CommandConstant.A11_FIRST_COMMAND); //Old Logger first command, corresponding to the old scan command
        atCommandSendBean2.setTimeout(30);
        // take(30s) bounds the stream because sendScanCommandWithLongTime never completes on its
        // own and emits once per responding collector. The 7-second Rx timeout applies to the wait
        // for each item, so a gap of more than 7 seconds between replies ends the stream with a
        // TimeoutException, one of the types the single retry is built for.
        return UdpObservable.getInstance().sendScanCommandWithLongTime(atCommandSendBean1).take(30, TimeUnit.SECONDS)
                .compose(new CommonTf<CollectorBean>())
                .onErrorResumeNext(UdpObservable.getInstance().sendScanCommandWithLongTime(atCommandSendBean2).take(30, TimeUnit.SECONDS)
                        .compose(new CommonTf<CollectorBean>()))
                .timeout(RX_TIMEOUT_APPEND_AFTER_NETTY_TIMEOUT, TimeUnit.SECONDS)
                .compose(new CommonTf<CollectorBean>())
                .compose(new CommonExceptionRetryTf.Builder().interval(1).retryCount(1).exceptionClasses(SocketTimeoutException.class,
                        OfflineReqErrorException.class, SocketException.class, NoSuchElementException.class, TimeoutException.class).build());
    }
}
