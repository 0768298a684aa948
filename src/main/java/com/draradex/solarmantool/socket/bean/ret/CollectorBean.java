/*
 * Holds the IP, MAC and serial number of one datalogger; the fields have no checks and each stays
 * null until its setter is called.
 */
package com.draradex.solarmantool.socket.bean.ret;

/**
 * A datalogger that answered a scan.
 */
public class CollectorBean {
    private String ip;
    private String mac;
    private String sn;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
