/*
 * Holds one shared UDP socket timeout value, computed as 5 * 1000 = 5000.
 */
package com.draradex.solarmantool.constants;

public class NetConstant {
    public static final int DEFAULT_UDP_SOCKET_TIMEOUT = 5 * 1000;
}
