/*
 * Starts the app under Robolectric and checks its language handling. The device language is saved
 * once under LAN_DEFAULT. A language stored under LAN is applied both when a new application
 * attaches its base context and when the running one gets a configuration change. A stored 0
 * leaves the configuration as it is.
 */
package com.draradex.solarmantool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.draradex.basecomponent.constant.SharedPreKey;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.solarmantool.constants.SupportedLanguageType;
import com.draradex.solarmantool.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSavesDeviceLanguageAndAppliesStoredLanguage() {
        // The runner has already created and started the application, so LAN_DEFAULT is written
        // before these reads.
        MyApplication app = (MyApplication) TestSupport.app();
        assertTrue(MyApplication.getAppContext() != null);
        assertEquals(SupportedLanguageType.EN.getType(), SharedPrefUtil.getInt(app, SharedPreKey.LAN_DEFAULT, 0));
        assertEquals("en", AppUtil.getLan(app));

        SharedPrefUtil.putInt(app, SharedPreKey.LAN, SupportedLanguageType.ZH.getType());
        MyApplication next = new MyApplication();
        // Only the new instance's context takes on the stored ZH; the running app stays en until
        // it receives a configuration change.
        next.attachBaseContext(app.createConfigurationContext(new Configuration(app.getResources().getConfiguration())));
        assertEquals("zh", AppUtil.getLan(next));
        assertEquals("en", AppUtil.getLan(app));
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        assertEquals("zh", AppUtil.getLan(app));

        // 0 means no stored language: the configuration stays as it is.
        SharedPrefUtil.putInt(app, SharedPreKey.LAN, 0);
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        assertEquals("zh", AppUtil.getLan(app));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseDeviceLanguageIsSavedAsZh() {
        // The zh qualifier makes the device language Chinese at start-up, so the value saved under
        // LAN_DEFAULT is ZH's type.
        assertEquals(SupportedLanguageType.ZH.getType(), SharedPrefUtil.getInt(TestSupport.app(), SharedPreKey.LAN_DEFAULT, 0));
    }
}
