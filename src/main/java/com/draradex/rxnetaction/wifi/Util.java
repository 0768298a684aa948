package com.draradex.rxnetaction.wifi;

public class Util {
    /**
     * The name without the double quotes that Android puts around a UTF-8 SSID.
     */
    public static String convertToNoQuotedString(String string) {
        if (string != null && string.length() > 1 && string.startsWith("\"") && string.endsWith("\"")) {
            return string.substring(1, string.length() - 1);
        }
        return string;
    }
}
