package com.draradex.solarmantool.socket.bean.req;

/**
 * Where a command goes: the datalogger's address and UDP port.
 */
public class OfflineBaseReqBean {
    private String ip;
    private int port;

    public OfflineBaseReqBean(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
