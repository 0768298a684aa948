package com.draradex.solarmantool.socket.bean.ret;

/**
 * The outcome of a command whose answer is a value.
 */
public class AtRetBean extends BaseRetBean {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
