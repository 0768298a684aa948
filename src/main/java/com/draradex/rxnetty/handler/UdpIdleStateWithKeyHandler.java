package com.draradex.rxnetty.handler;

import org.jboss.netty.util.Timer;

import java.util.concurrent.TimeUnit;

/**
 * An idle handler whose timeouts name the key of the command that waited.
 */
public class UdpIdleStateWithKeyHandler extends UdpIdleStateHandler {
    private final String key;

    public UdpIdleStateWithKeyHandler(Timer timer, long readerIdleTime, long writerIdleTime, long allIdleTime, TimeUnit unit, String key) {
        super(timer, readerIdleTime, writerIdleTime, allIdleTime, unit);
        this.key = key;
    }

    @Override
    protected String timeoutMessage() {
        return super.timeoutMessage() + ": " + key;
    }
}
