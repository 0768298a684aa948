/*
 * Wraps a UdpManager bound to the logger UDP port in RxJava Observables, one per kind of command.
 * Each Observable is cold: the command is sent inside OnSubscribe.call, so nothing goes out until
 * subscription and every new subscription sends again. Replies reach the subscriber through a
 * NettyResponseListener handed to a decoder (AtCommandRetDecoder, ATRetValueDecoder or
 * ScanDeviceOnceDecoder), which turns the reply text into a bean or an OfflineReqErrorException.
 * All sends share the single instance and its bound manager.
 */
package com.draradex.solarmantool.socket.netty;

import com.draradex.rxnetty.UdpManager;
import com.draradex.rxnetty.responselistener.NettyResponseListener;
import com.draradex.solarmantool.constants.CommandConstant;
import com.draradex.solarmantool.socket.bean.req.AtCommandSendBean;
import com.draradex.solarmantool.socket.bean.req.AtCommandWithExpRetBean;
import com.draradex.solarmantool.socket.bean.req.OfflineBaseReqBean;
import com.draradex.solarmantool.socket.bean.ret.AtRetBean;
import com.draradex.solarmantool.socket.bean.ret.BaseRetBean;
import com.draradex.solarmantool.socket.bean.ret.CollectorBean;
import com.draradex.solarmantool.socket.netty.codec.ATRetValueDecoder;
import com.draradex.solarmantool.socket.netty.codec.AtCommandRetDecoder;
import com.draradex.solarmantool.socket.netty.codec.ScanDeviceOnceDecoder;

import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;

import rx.Observable;
import rx.Subscriber;

/**
 * Rx command server
 */

public class UdpObservable {
    /**
     * Obtained once in the constructor; every send below goes through it.
     */
    private UdpManager mUdpManager;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile UdpObservable mInstance;

    public static UdpObservable getInstance() {
        // Unlocked fast path; the second null check inside the lock stops two threads that both
        // saw null from each building an instance, which would call bind twice.
        if (mInstance == null) {
            synchronized (UdpObservable.class) {
                if (mInstance == null) {
                    mInstance = new UdpObservable();
                }
            }
        }
        return mInstance;
    }

    private UdpObservable() {
        mUdpManager = UdpManager.getInstance();
        // Runs only once, since the constructor runs only for the singleton; every later send uses
        // this bound port.
        mUdpManager.bind(CommandConstant.LOGGER_UDP_PORT);
    }

    /**
     * The default of 5 seconds is used by the AT methods. The scan methods pass
     * reqBean.getTimeout() instead.
     */
    public void sendCommand(OfflineBaseReqBean reqTarget, String command, OneToOneDecoder decoder) {
        // Used by the AT methods below; the scan methods call the four-argument overload with
        // reqBean.getTimeout() instead.
        sendCommand(reqTarget, command, decoder, 5); //Default 5s timeout
    }

    public void sendCommand(OfflineBaseReqBean reqTarget, String command, OneToOneDecoder decoder, int timeout) {
        // Address and port come from the bean; the decoder decides how the reply is parsed and
        // reported.
        mUdpManager.sendCommand(reqTarget.getIp(), reqTarget.getPort(), command, decoder, timeout);
    }

    public void sendCommand(OfflineBaseReqBean reqTarget, String command, OneToOneDecoder decoder, int timeout, String timeoutCancelKey) {
        mUdpManager.sendCommand(reqTarget.getIp(), reqTarget.getPort(), command, decoder, timeout, timeoutCancelKey);
    }

    /**
     * Send an AT instruction that does not return
     *
     * @param reqBean
     * @return Success message
     */
    public Observable<Boolean> sendAtCommandWithoutRet(final AtCommandSendBean reqBean) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {

                // A null decoder is passed, so no reply is parsed; true is emitted straight after
                // the hand-off whether or not the logger received it.
                UdpObservable.this.sendCommand(reqBean, reqBean.getCommand(), null);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Send AT command
     *
     * @param reqBean
     * @return
     */
    public Observable<BaseRetBean> sendAtCommand(final AtCommandWithExpRetBean reqBean) {
        return Observable.create(new Observable.OnSubscribe<BaseRetBean>() {
            @Override
            public void call(final Subscriber<? super BaseRetBean> subscriber) {
                // Completes after the first decoded reply; decode failures from the decoder arrive
                // here as onError.
                NettyResponseListener nettyResponseListener = new NettyResponseListener<BaseRetBean>() {
                    @Override
                    public void onSuccessNettyThread(BaseRetBean response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onExceptionNettyThread(Throwable error) {
                        subscriber.onError(error);
                    }
                };
                // The resulting BaseRetBean has status 1 only when the reply contains the expected
                // string; otherwise status -1 or an error from the decoder.
                UdpObservable.this.sendCommand(reqBean, reqBean.getCommand(), new AtCommandRetDecoder(nettyResponseListener, reqBean.getExpectedRet()));
            }
        });
    }

    /**
     * Send the return value is the AT command of value
     *  @param reqBean
     * @return
     */
    public Observable<AtRetBean> sendAtCommandWithValueRet(final AtCommandWithExpRetBean reqBean) {
        return Observable.create(new Observable.OnSubscribe<AtRetBean>() {
            @Override
            public void call(final Subscriber<? super AtRetBean> subscriber) {
                NettyResponseListener nettyResponseListener = new NettyResponseListener<AtRetBean>() {
                    @Override
                    public void onSuccessNettyThread(AtRetBean response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onExceptionNettyThread(Throwable error) {
                        subscriber.onError(error);
                    }
                };
                // ATRetValueDecoder stores the raw reply text as the value with status 1, and
                // errors on a null reply or one containing either scan command string.
                UdpObservable.this.sendCommand(reqBean, reqBean.getCommand(), new ATRetValueDecoder(nettyResponseListener));
            }
        });
    }

    /**
     * Scan command, the return value is device information
     *
     * @param reqBean
     * @return
     */
    public Observable<CollectorBean> sendScanCommandOnce(final AtCommandSendBean reqBean) {
        return Observable.create(new Observable.OnSubscribe<CollectorBean>() {
            @Override
            public void call(final Subscriber<? super CollectorBean> subscriber) {
                NettyResponseListener nettyResponseListener = new NettyResponseListener<CollectorBean>() {
                    @Override
                    public void onSuccessNettyThread(CollectorBean response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onExceptionNettyThread(Throwable error) {
                        subscriber.onError(error);
                    }
                };
                // Uses the bean's own timeout, e.g. 5 seconds from scanLogger; the first parsed
                // collector completes the stream.
                UdpObservable.this.sendCommand(reqBean, reqBean.getCommand(), new ScanDeviceOnceDecoder(nettyResponseListener), reqBean.getTimeout());
            }
        });
    }

    /**
     * Scan for devices with a long timeout, without completing;
     * onNext() is called once for each collector that responds
     * @param reqBean
     * @return
     */
    public Observable<CollectorBean> sendScanCommandWithLongTime(final AtCommandSendBean reqBean) {
        return Observable.create(new Observable.OnSubscribe<CollectorBean>() {
            @Override
            public void call(final Subscriber<? super CollectorBean> subscriber) {
                NettyResponseListener nettyResponseListener = new NettyResponseListener<CollectorBean>() {
                    @Override
                    public void onSuccessNettyThread(CollectorBean response) {
                        // No onCompleted here, so the stream stays open and emits every collector
                        // that answers; callers must end it, as UdpApi does with take(30,
                        // SECONDS).
                        subscriber.onNext(response);
                    }

                    @Override
                    public void onExceptionNettyThread(Throwable error) {
                        subscriber.onError(error);
                    }
                };
                UdpObservable.this.sendCommand(reqBean, reqBean.getCommand(), new ScanDeviceOnceDecoder(nettyResponseListener), reqBean.getTimeout());
            }
        });
    }
}
