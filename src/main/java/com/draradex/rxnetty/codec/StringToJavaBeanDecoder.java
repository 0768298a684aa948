package com.draradex.rxnetty.codec;

import com.draradex.rxnetty.responselistener.NettyResponseListener;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.jboss.netty.util.CharsetUtil;

import java.net.SocketTimeoutException;

/**
 * Turns the text of the datagram that answers a command into a bean for its listener. The first
 * datagram settles it: its bean goes to onSuccessNettyThread, or the failure to parse it to
 * onExceptionNettyThread; later datagrams are left alone. Every datagram is passed on, since the
 * decoders of other commands stand behind this one in the pipeline.
 */
public abstract class StringToJavaBeanDecoder<T> extends OneToOneDecoder {
    private final NettyResponseListener<T> nettyResponseListener;
    private boolean finished;

    public StringToJavaBeanDecoder(NettyResponseListener<T> nettyResponseListener) {
        this.nettyResponseListener = nettyResponseListener;
    }

    protected abstract T parseToJavaBean(String retStr) throws Exception;

    /**
     * Whether a datagram that does not parse is skipped, so that the decoder waits for the next.
     */
    protected boolean skipsUnparsedReplies() {
        return false;
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg) {
        if (msg instanceof ChannelBuffer) {
            onReply(((ChannelBuffer) msg).toString(CharsetUtil.UTF_8));
        }
        return msg;
    }

    private void onReply(String retStr) {
        T bean;
        synchronized (this) {
            if (finished) {
                return;
            }
            try {
                bean = parseToJavaBean(retStr);
            } catch (Exception e) {
                if (!skipsUnparsedReplies()) {
                    finished = true;
                    nettyResponseListener.onExceptionNettyThread(e);
                }
                return;
            }
            finished = !skipsUnparsedReplies();
        }
        nettyResponseListener.onSuccessNettyThread(bean);
    }

    /**
     * Ends the wait of a decoder that has not finished: its listener gets the timeout.
     */
    public void onTimeout(SocketTimeoutException e) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        nettyResponseListener.onExceptionNettyThread(e);
    }
}
