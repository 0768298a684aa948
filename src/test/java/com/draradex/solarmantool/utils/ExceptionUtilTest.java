/*
 * Checks that ExceptionUtil.handleException writes the stack trace to standard error, logs the
 * message under the PRETTY_LOGGER tag and hands the throwable to CrashReport, whose stub logs it
 * under the CrashReport tag, and that a null argument does not throw. System.err is swapped for an
 * in-memory stream and put back in finally before any assertion runs.
 */
package com.draradex.solarmantool.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class ExceptionUtilTest {

    @Test
    public void exceptionIsPrintedLoggedAndPosted() {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            ExceptionUtil.handleException(new IllegalStateException("logger lost"));
            ExceptionUtil.handleException(null);
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("java.lang.IllegalStateException: logger lost"));
        boolean logged = false;
        boolean posted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The |= keeps a flag set once any log entry matches.
            logged |= item.tag.equals("PRETTY_LOGGER") && item.msg.contains("logger lost");
            posted |= item.tag.equals("CrashReport") && item.throwable instanceof IllegalStateException;
        }
        assertTrue(logged);
        assertTrue(posted);
    }
}
