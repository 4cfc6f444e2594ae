/*
 * Tracks whether the app counts as in the foreground and reports only changes. It starts as
 * foreground; screen off, or a pause or stop while another package's task is on top, switches it
 * to background, and screen on, or a start or resume with targetPackage on top, switches it back.
 * Each change goes through reportForegroundState, which asks the cache update manager to try an
 * update and sends statistics event 000003 for foreground or 000002 for background.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.bbm.util.BdScreenObserver;

import java.util.List;

/**
 * 判断应用切换到前台的处理类
 */
public final class ForegroundTaskMonitor implements ScreenListener {

  private AppContext callback;
  private boolean isForeground;
  /**
   * Must be set by the caller; while it is null, start and resume never return to foreground, and
   * any pause or stop with a non-empty top package goes to background.
   */
  String targetPackage;
  BdScreenObserver screenObserver;

  public ForegroundTaskMonitor(AppContext activity) {
    this.callback = activity;
    this.isForeground = true;
  }

  /**
   * getRunningTasks(1) gives at most the top task; a null or empty list yields null.
   */
  private static ActivityManager.RunningTaskInfo getTopTask(Context context) {
    List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
    return runningTasks != null && !runningTasks.isEmpty() ? runningTasks.get(0)
            : null;
  }

  private synchronized void reportForegroundState(boolean foreground) {
    this.callback.getCacheUpdateManager().tryStartUpdate(this.callback.getCacheUpdateManager().context);
    if (foreground) {
      StatisticsManager.getInstance().sendStatistics("000003", new String[0]);
    } else {
      StatisticsManager sm = StatisticsManager.getInstance();
      sm.sendStatistics("000002", new String[0]);
      // Going to background also saves the sender's data, but only when the statistics manager is
      // initialized and a restart is pending in AppSettings.
      if (sm.initialized && sm.sender != null && sm.context != null
              && AppSettings.getInstance().restartPending) {
        sm.sender.save();
      }
    }
  }

  @Override
  public final void onScreenOn() {
    // The flag is changed before reporting, so repeated screen events report once.
    if (!isForeground) {
      isForeground = true;
      reportForegroundState(isForeground);
    }
  }

  public final void onActivityResume(Activity activity) {
    if (!isForeground) {
      ActivityManager.RunningTaskInfo info = getTopTask((Context) activity);
      if (info != null && info.topActivity != null) {
        String packageName = info.topActivity.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals(targetPackage)) {
          isForeground = true;
          reportForegroundState(isForeground);
        }
      }
    }
  }

  @Override
  public final void onScreenOff() {
    if (isForeground) {
      isForeground = false;
      reportForegroundState(isForeground);
    }
  }

  public final void onActivityStart(Activity activity) {
    if (!isForeground) {
      ActivityManager.RunningTaskInfo info = getTopTask((Context) activity);
      if (info != null && info.topActivity != null) {
        String packageName = info.topActivity.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals(targetPackage)) {
          isForeground = true;
          reportForegroundState(isForeground);
        }
      }
    }
  }

  /**
   * Only this hook catches and prints exceptions from the task lookup.
   */
  public final void onActivityPaused(Activity activity) {
    try {
      if (isForeground) {
        ActivityManager.RunningTaskInfo info = getTopTask((Context) activity);
        if (info != null && info.topActivity != null) {
          String packageName = info.topActivity.getPackageName();
          if (!TextUtils.isEmpty(packageName) && !packageName.equals(targetPackage)) {
            isForeground = false;
            reportForegroundState(isForeground);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void onActivityStopped(Activity activity) {
    if (isForeground) {
      ActivityManager.RunningTaskInfo info = getTopTask((Context) activity);
      if (info != null && info.topActivity != null) {
        String packageName = info.topActivity.getPackageName();
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(targetPackage)) {
          isForeground = false;
          reportForegroundState(isForeground);
        }
      }
    }
  }

}
