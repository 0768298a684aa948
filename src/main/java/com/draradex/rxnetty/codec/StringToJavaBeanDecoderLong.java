package com.draradex.rxnetty.codec;

import com.draradex.rxnetty.responselistener.NettyResponseListener;

/**
 * A decoder that keeps listening: each datagram that parses gives its listener one more bean, and
 * one that doesn't (a broadcast scan hears its own command) is skipped. Only a timeout ends it.
 */
public abstract class StringToJavaBeanDecoderLong<T> extends StringToJavaBeanDecoder<T> {

    public StringToJavaBeanDecoderLong(NettyResponseListener<T> nettyResponseListener) {
        super(nettyResponseListener);
    }

    @Override
    protected boolean skipsUnparsedReplies() {
        return true;
    }
}
