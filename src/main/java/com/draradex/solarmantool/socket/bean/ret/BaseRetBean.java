package com.draradex.solarmantool.socket.bean.ret;

/**
 * The outcome of a command: status 1 when the datalogger answered as expected, -1 when not.
 */
public class BaseRetBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
