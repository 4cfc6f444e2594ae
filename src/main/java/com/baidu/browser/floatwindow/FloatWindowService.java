/*
 * Polls the front task every half second on the main thread and posts a show or hide task only
 * when the floating window's state must change. onCreate publishes the instance and reads the
 * launcher packages once. onStartCommand restarts the poll while FloatWindowConfig is enabled, and
 * otherwise posts a hide and stops the service. onDestroy ends the poll, hides at once and clears
 * the instance, so getInstance returns null outside that span.
 */
package com.baidu.browser.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import unnamed.FloatWindowConfig;
import unnamed.FloatWindowManager;
import unnamed.HideFloatWindowTask;
import unnamed.ShowFloatWindowTask;

/**
 * Keeps the floating ball on the home screen while the float window is enabled: every half second
 * it shows the small window when a launcher is in front and none is showing, and hides both
 * windows when another app comes to the front. The windows use this service as their context.
 */
public class FloatWindowService extends Service {
    private static final long CHECK_INTERVAL = 500L;
    private static FloatWindowService instance;
    /**
     * Built on the main thread with the service, so the checks and the posted show and hide tasks
     * run there, one after another.
     */
    private final Handler handler = new Handler();
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            // Rescheduled after each check, so one pass runs per interval until removeCallbacks
            // ends it.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };
    /**
     * Read once in onCreate; a launcher installed later is not in the list.
     */
    private List<String> homePackages;

    public static FloatWindowService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        homePackages = findHomePackages();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps a repeated start command from running two loops at once.
        handler.removeCallbacks(checkTask);
        if (FloatWindowConfig.getInstance().enabled) {
            handler.post(checkTask);
        } else {
            handler.post(new HideFloatWindowTask());
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        // Run directly rather than posted, so the windows are gone before instance is cleared.
        new HideFloatWindowTask().run();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForeground() {
        boolean home = isHomeInFront();
        // Nothing is posted when the state already matches: a launcher in front with the window
        // showing, or another app in front with none showing.
        if (home && !FloatWindowManager.isWindowShowing()) {
            handler.post(new ShowFloatWindowTask());
        } else if (!home && FloatWindowManager.isWindowShowing()) {
            handler.post(new HideFloatWindowTask());
        }
    }

    private boolean isHomeInFront() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // No task or no top activity counts as not home, so a showing window is hidden.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return homePackages.contains(tasks.get(0).topActivity.getPackageName());
    }

    private List<String> findHomePackages() {
        List<String> names = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homes = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : homes) {
            names.add(info.activityInfo.packageName);
        }
        return names;
    }
}
