/*
 * On reader idle, each StringToJavaBeanDecoder found in the pipeline gets onTimeout with a
 * SocketTimeoutException; decoders that already finished ignore it. The idle event then continues
 * as IdleStateHandler handles it.
 */
package com.draradex.rxnetty.handler;

import com.draradex.rxnetty.codec.StringToJavaBeanDecoder;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.Timer;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

/**
 * When no datagram arrives within the reader idle time, every decoder in the pipeline that still
 * waits for an answer gets a SocketTimeoutException.
 */
public class UdpIdleStateHandler extends IdleStateHandler {

    public UdpIdleStateHandler(Timer timer, long readerIdleTime, long writerIdleTime, long allIdleTime, TimeUnit unit) {
        super(timer, readerIdleTime, writerIdleTime, allIdleTime, unit);
    }

    @Override
    protected void channelIdle(ChannelHandlerContext ctx, IdleState state, long lastActivityTimeMillis) throws Exception {
        // Only a lack of reads times out decoders; writer and all-idle events pass straight on.
        if (state == IdleState.READER_IDLE) {
            // Scans every handler in the pipeline, so several decoders waiting on one channel all
            // time out together.
            for (ChannelHandler handler : ctx.getPipeline().toMap().values()) {
                if (handler instanceof StringToJavaBeanDecoder) {
                    ((StringToJavaBeanDecoder<?>) handler).onTimeout(new SocketTimeoutException(timeoutMessage()));
                }
            }
        }
        // Called on every idle state, so later handlers still get the idle event.
        super.channelIdle(ctx, state, lastActivityTimeMillis);
    }

    protected String timeoutMessage() {
        // For example, a reader idle time of five seconds gives "No reply in 5000 ms".
        return "No reply in " + getReaderIdleTimeInMillis() + " ms";
    }
}
