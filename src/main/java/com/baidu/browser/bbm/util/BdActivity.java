/*
 * Base Activity that links each screen's lifecycle to app-wide helpers. It registers with
 * ActivityStack in onCreate and unregisters in onDestroy, and reapplies the app language on create
 * and on configuration changes. Start, resume, pause and stop are reported to the activity
 * monitor, and each resume applies the brightness setting. A public static flag records that some
 * subclass instance has been paused.
 */
package com.baidu.browser.bbm.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebIconDatabase;

import unnamed.AppContext;
import unnamed.ActivityStack;
import unnamed.BrightnessUtil;
import unnamed.LocaleUtils;
import unnamed.AppSettings;

public class BdActivity extends Activity {

    /**
     * Shared by all instances; this class only ever sets it to true, in onPause.
     */
    public static boolean paused = false;

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Reapplied so a configuration change does not leave the UI in the device locale.
        LocaleUtils.applyLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.registerActivity(this);
        LocaleUtils.applyLanguage();

        // Opens the WebView icon database in this app's private "icons" directory on each create.
        WebIconDatabase.getInstance().open(this.getDir("icons",
                    MODE_PRIVATE).getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.unregisterActivity(this);
        AppContext.getInstance().getActivityMonitor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppContext.getInstance().getActivityMonitor().onActivityPaused(this);
        paused = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppContext.getInstance().getActivityMonitor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With auto-fit off, the brightness BrightnessUtil reports is written back to this window;
        // with auto-fit on, -1.0F is passed instead.
        if (!AppSettings.getInstance().loadBrightnessAutoFit()) {
            BrightnessUtil.setBrightness(this, BrightnessUtil.getBrightness(this));
        } else {
            BrightnessUtil.setBrightness(this, -1.0F);
        }
        AppContext.getInstance().getActivityMonitor().onActivityResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppContext.getInstance().getActivityMonitor().onActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppContext.getInstance().getActivityMonitor().onActivityStopped(this);
    }
}
