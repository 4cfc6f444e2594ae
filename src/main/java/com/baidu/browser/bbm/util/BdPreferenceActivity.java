/*
 * PreferenceActivity base that reports onStart, onResume, onPause and onStop to the app's activity
 * monitor, as BdActivity does. Unlike BdActivity, it does no ActivityStack registration, language,
 * brightness or paused-flag handling.
 */
package com.baidu.browser.bbm.util;

import android.preference.PreferenceActivity;

import unnamed.AppContext;

public class BdPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.getInstance().getActivityMonitor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause is reported after the superclass has run, so the monitor sees a finished
        // transition.
        AppContext.getInstance().getActivityMonitor().onActivityPaused(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppContext.getInstance().getActivityMonitor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().getActivityMonitor().onActivityResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppContext.getInstance().getActivityMonitor().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppContext.getInstance().getActivityMonitor().onActivityStopped(this);
    }
}
