package com.draradex.solarmantool.socket.bean.req;

/**
 * A command and how long, in seconds, to wait for its answer.
 */
public class AtCommandSendBean extends OfflineBaseReqBean {
    private String command;
    private int timeout;

    public AtCommandSendBean(String ip, int port, String command) {
        super(ip, port);
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
