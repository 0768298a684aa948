package com.draradex.solarmantool.constants;

/**
 * Values are compile-time constants inlined into callers, so changing them means recompiling those
 * callers; LOGGER_IP alone is read at start, from the system property solarmantool.logger.ip when
 * it is set.
 */
public class CommandConstant {
    public static final String A11_FIRST_COMMAND = "HF-A11ASSISTHREAD";

    public static final String LPB_FIRST_COMMAND = "WIFIKIT-214028-READ";

    public static final String LOGGER_IP = System.getProperty("solarmantool.logger.ip", "10.10.100.254");

    public static final int LOGGER_UDP_PORT = 48899;
}
