// Stand-in for the crash-report service's SDK (not served here): it sends nothing anywhere and
// only notes on the local log that crash reporting started.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug, CrashReport.UserStrategy strategy) {
        Log.i("Bugly", "crash reporting started on this machine only");
    }
}
