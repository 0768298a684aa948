// Stand-in for the crash-report service's SDK (not served here): a caught exception is written to
// the local log instead of being sent.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void postCatchedException(Throwable throwable) {
        Log.e("CrashReport", "caught exception", throwable);
    }

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setEnableANRCrashMonitor(boolean enable) {
        }

        public void setEnableNativeCrashMonitor(boolean enable) {
        }

        public void setBuglyLogUpload(boolean upload) {
        }
    }
}
