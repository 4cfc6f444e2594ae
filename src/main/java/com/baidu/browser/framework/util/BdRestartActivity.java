/*
 * Restarts the browser through a short-lived activity. restart() first sets restart mode in the
 * app settings and then starts this activity. Its onCreate finishes at once, marks a restart as
 * pending and asks the app lifecycle to exit the browser.
 */
package com.baidu.browser.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppLifecycle;
import unnamed.AppSettings;

public class BdRestartActivity extends Activity {

    public static void restart(Activity activity) {
        try {
            AppSettings.getInstance().setRestartMode(true);
            Intent intent = new Intent(activity.getApplicationContext(), BdRestartActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        AppLifecycle.getInstance().restartPending = true;
        AppLifecycle.getInstance().exitBrowser();
    }

}
