// Stand-in for the crash-report service's SDK (not served here): there is no log to upload, so
// the cache size is not used.
package com.tencent.bugly.crashreport;

public class BuglyLog {

    public static void setCache(int size) {
    }
}
