/*
 * Reports a caught exception by printing its stack trace, logging it, and posting it to the
 * crash-reporting service, and ignores null.
 */
package com.draradex.solarmantool.utils;

import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class ExceptionUtil {
    /**
     * 处理 Exception
     */
    public static void handleException(Exception e) {
        if (e != null) {
            e.printStackTrace();

            Logger.d(e);
            CrashReport.postCatchedException(e);
        }
    }
}
