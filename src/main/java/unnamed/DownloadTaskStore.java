/*
 * Works on DownloadDaemon's shared task list. DownloadPlugins turns a kind number into its plugin
 * name, and a task belongs to that kind when its notificationClass equals the name, ignoring case.
 * Lookups hold the list's lock while they walk it. The actual resume or cancel is left to the
 * daemon, through its handler or cancelTask.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The browser's own downloads of one kind each (the kinds of DownloadPlugins: 0 the Zeus kernel,
 * ... 5 the CyberPlayer core), run by the download daemon without a notification: start one,
 * find whether one is there or paused, resume it, or drop it by its URL. A download of a kind ends
 * in that kind's callback class.
 */
public final class DownloadTaskStore {
    /** DownloadDaemon's message that resumes the task it carries. */
    private static final int MSG_RESUME = 272;

    private static DownloadTaskStore instance;

    private DownloadTaskStore() {
    }

    public static synchronized DownloadTaskStore getInstance() {
        if (instance == null) {
            instance = new DownloadTaskStore();
        }
        return instance;
    }

    /**
     * Downloads url under the name fileName as a download of the given kind, silently.
     */
    public final void start(int type, String url, String fileName) {
        DownloadDaemon.getInstance().startDownloadFull(DownloadPlugins.getPluginName(type), url, true, fileName, true);
    }

    public final boolean hasTask(int type) {
        return findTask(type) != null;
    }

    /**
     * Whether a download of this kind is there and paused, so it can go on where it stopped.
     */
    public final boolean canResume(int type) {
        // control 1 marks a paused task; any other value, or no task at all, means there is
        // nothing to resume.
        DownloadTask2 task = findTask(type);
        return task != null && task.control == 1;
    }

    public final void resume(int type) {
        DownloadTask2 task = findTask(type);
        if (task != null) {
            // Set before the message is sent, so the flag is already on when the daemon's handler
            // takes the task.
            task.messageQueued = true;
            DownloadDaemon daemon = DownloadDaemon.getInstance();
            daemon.handler.sendMessage(daemon.handler.obtainMessage(MSG_RESUME, task));
        }
    }

    /**
     * Cancels the download of url and takes it off the list; nothing happens when there is none.
     */
    public final void removeTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadDaemon daemon = DownloadDaemon.getInstance();
        DownloadTask2 found = null;
        // The list is shared with the daemon, so it is walked under its own lock; cancelTask runs
        // only after the lock is released, so the lock is not held during the cancel.
        synchronized (daemon.tasks) {
            for (Object o : daemon.tasks) {
                DownloadTask2 task = (DownloadTask2) o;
                // Only the first task with this exact URL is cancelled; a second task with the
                // same URL stays.
                if (url.equals(task.uri)) {
                    found = task;
                    break;
                }
            }
        }
        if (found != null) {
            daemon.cancelTask(found);
        }
    }

    private DownloadTask2 findTask(int type) {
        String plugin = DownloadPlugins.getPluginName(type);
        ArrayList tasks = DownloadDaemon.getInstance().tasks;
        synchronized (tasks) {
            for (Object o : tasks) {
                DownloadTask2 task = (DownloadTask2) o;
                // Only the first matching task counts, so hasTask, canResume and resume all act on
                // the same task when several share a kind.
                if (plugin.equalsIgnoreCase(task.notificationClass)) {
                    return task;
                }
            }
        }
        return null;
    }
}
