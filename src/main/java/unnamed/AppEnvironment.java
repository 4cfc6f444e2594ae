/*
 * Static queries made through BdApplication's context: the task currently on top of the activity
 * stack and the app's own package name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.browser.inter.BdApplication;

import java.util.List;

/**
 * What the browser needs to know about the device it runs on: whether external storage is
 * mounted, which task is on top, and its own package name.
 */
public final class AppEnvironment {

    /**
     * The task on top of the activity stack, or null when none is reported.
     */
    public static ActivityManager.RunningTaskInfo getTopTaskInfo() {
        ActivityManager activityManager = (ActivityManager) BdApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, so the single entry returned is the top of the stack.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // A null or empty list means no task was reported, and null is returned.
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0);
    }

    public static String getPackageName() {
        return BdApplication.getContext().getPackageName();
    }
}
