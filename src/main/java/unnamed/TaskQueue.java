/*
 * Holds a static list of PrioritizedTask entries; runPendingTasks sorts them by ascending
 * priority, runs each on the calling thread inside the list's lock, then clears the list.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class TaskQueue {
    private static ArrayList tasks;
    public static int maxTaskCount;

    static {
        maxTaskCount = 5;
        tasks = new ArrayList();
    }

    /**
     * @brief run uncompleted task
     */
    public static void runPendingTasks() {
        // On API 14 and 15 it returns without running or clearing anything, so the entries stay
        // queued.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 16) {
            return;
        }

        synchronized (tasks) {
            Logger.error("how many: " + tasks.size());
            Collections.sort(tasks);
            Iterator iter = tasks.iterator();
            while ((iter.hasNext())) {
                PrioritizedTask task = (PrioritizedTask) iter.next();
                // A task that throws stops the loop before clear, so every entry stays in the
                // list, including the ones that already ran.
                task.task.run();
            }
            tasks.clear();
        }
    }
}
