package com.draradex.rxnetty.responselistener;

/**
 * Receives the answer to one command, on the Netty thread that read it or that found the wait
 * too long.
 */
public interface NettyResponseListener<T> {
    void onSuccessNettyThread(T response);

    void onExceptionNettyThread(Throwable error);
}
