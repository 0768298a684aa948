/*
 * Checked exception that carries either a numeric error code or a returned hex string. Each
 * constructor sets only one of them and leaves the other at 0 or null; only the code can change
 * afterwards.
 */
package com.draradex.solarmantool.exception;

public class OfflineReqErrorException extends Exception {
    private int errorCode;

    private String retHexStr;

    public OfflineReqErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OfflineReqErrorException(String retHexStr, String message) {
        super(message);
        this.retHexStr = retHexStr;
    }

    public String getRetHexStr() {
        return retHexStr;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
