package com.draradex.commonutil.javautil;

public class StringUtils {
    /**
     * The text itself, or "" for null, so that it can be drawn or shown as it is.
     */
    public static String formatStr(String str) {
        return str == null ? "" : str;
    }
}
