/*
 * Application class that makes the app context reachable from static code and sets up app-wide
 * services. The framework calls attachBaseContext first, which wraps the base context in the
 * language saved under LAN, with 0 if none is stored. Later onCreate saves the system's first
 * preferred language as the default type and starts activity-result, logging and Bugly crash
 * reporting. Each configuration change applies the saved language again.
 */
package com.draradex.solarmantool;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.multidex.MultiDexApplication;

import com.draradex.basecomponent.constant.SharedPreKey;
import com.draradex.basecomponent.util.LanguageUtil;
import com.draradex.basecomponent.util.SupportLanguageHelper;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.solarmantool.helper.LanguageHelper;
import com.draradex.solarmantool.utils.AppUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;

import rx_activity_result.RxActivityResult;

public class MyApplication extends MultiDexApplication {
    /**
     * Null until onCreate runs, so getAppContext must not be used before then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();

        // LocaleList exists from API 24, so on older systems LAN_DEFAULT is not written here.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList ll = LocaleList.getDefault();
            if (!ll.isEmpty() && ll.get(0) != null) {
                Locale locale = ll.get(0);
                // Only the language code of the first preferred locale is used, and region and
                // script are ignored.
                int type = LanguageHelper.getLanguageTypeByCode(locale.getLanguage()).getType();
                SharedPrefUtil.putInt(appContext, SharedPreKey.LAN_DEFAULT, type);
            }
        }
        RxActivityResult.register(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        initBugly();
    }

    private void initBugly() {
        // Before init, the strategy is given the app version from AppUtil and turns on ANR and
        // native crash monitoring and log upload.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppVersion(AppUtil.getVersionV(appContext));
        strategy.setEnableANRCrashMonitor(true);//是否开启ANR崩溃监听。
        strategy.setEnableNativeCrashMonitor(true);//是否开启Native Crash信息。
        strategy.setBuglyLogUpload(true);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
        // Caps Bugly's local log cache at 12 KB.
        BuglyLog.setCache(12 * 1024);
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext and before onCreate, so it reads settings from the
        // base context passed in, because appContext is still null here.
        SupportLanguageHelper.getInstance().setSupportLanguageTypeList(LanguageHelper.formatSupportLanguageTypeList());
        super.attachBaseContext(LanguageUtil.attachBaseContext(base, SharedPrefUtil.getInt(base, SharedPreKey.LAN, 0)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The returned context is discarded, so this line only reapplies the saved language to the
        // app context.
        LanguageUtil.attachBaseContext(appContext, SharedPrefUtil.getInt(appContext, SharedPreKey.LAN, 0));
    }
}
