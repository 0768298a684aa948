/*
 * Request target for an AT command, carrying the command text plus a reply substring to look for;
 * AtCommandRetDecoder reports status 1 when the reply contains expectedRet and -1 when it does
 * not.
 */
package com.draradex.solarmantool.socket.bean.req;

public class AtCommandWithExpRetBean extends OfflineBaseReqBean {
    private String expectedRet; //expected return
    private String command; //command
    public AtCommandWithExpRetBean(String ip, int port, String expectedRet, String command) {
        super(ip, port);
        this.expectedRet = expectedRet;
        this.command = command;
    }

    public String getExpectedRet() {
        return expectedRet;
    }

    public void setExpectedRet(String expectedRet) {
        this.expectedRet = expectedRet;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
