/*
 * Runs one background looper thread that owns the list of download tasks and drives them through
 * Handler messages. The application context must be stored by init before getInstance first builds
 * the singleton. The constructor starts the thread and spins until onLooperPrepared has created
 * the DownloadDispatchHandler, so handler is set when getInstance returns. Tasks enter through the
 * startDownload methods or restoreTask, are paused and resumed through messages that the
 * dispatcher routes to handleTaskMessage or handleStateMessage, and leave through the remove and
 * cancel methods, all under a lock on the tasks list. UI work goes to the main thread through
 * UiMessageHandler as codes 2, 3, 317 and 1365.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.browser.downloads.BdDownloadUIView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observer;

/**
 * 下载后台线程。
 */
public final class DownloadDaemon extends HandlerThread {
    /**
     * Receives the int array built by notifyProgress, or {-1} from notifyObserver when a download
     * completes; while null, neither method sends anything.
     */
    public Observer observer;
    /**
     * Assigned on the daemon thread in onLooperPrepared and null until then; the constructor does
     * not return before it is set.
     */
    public DownloadDispatchHandler handler;
    public DownloadDatabase database;
    /**
     * Raw list of DownloadTask2, also used as the lock object for every iteration and change in
     * this class.
     */
    public ArrayList tasks;
    public DownloadNotifier notifier;
    public FileFormatter cache;
    /**
     * Set and cleared from the UI side; refreshes are forwarded only while isDownloadViewShowing
     * holds.
     */
    BdDownloadUIView downloadView;
    /**
     * Stored once by init; later calls leave it unchanged.
     */
    public static Context appContext;
    private static DownloadDaemon instance;
    /**
     * Bound to the main looper in init, so sendUiMessage needs init to have run.
     */
    private static Handler uiHandler;
    private MediaPlayer player;
    /**
     * Volatile so the constructor's spin loop sees the write made by the new thread in
     * onLooperPrepared.
     */
    private volatile boolean ready;

    /**
     * Packs a UiMessageHandler code and payload into a pooled Message and queues it on the main
     * thread.
     */
    private static void sendUiMessage(int i, Object obj) {
        Message.obtain(uiHandler, i, obj).sendToTarget();
    }

    /**
     * Only the first context is kept; the UI handler is bound to the main looper explicitly, so
     * init can be called from any thread.
     */
    public synchronized static void init(Context context) {
        if (appContext == null) {
            appContext = context;
            uiHandler = new UiMessageHandler(Looper.getMainLooper());
        }
    }

    /**
     * 处理低四位不为0的消息。
     */
    static void handleTaskMessage(DownloadDaemon daemon, Message message) {
        switch (message.what) {
            case 3:
                // 此处会抛出ArithmeticException
                Math.abs(1 / 0);
                break;
            // Scans under the tasks lock for the first task that is either paused, or has status
            // 193 and control 0; with no match, waiting stays null and nothing starts.
            case 4:
                // 未达到任务上限时启动第一个等待中的任务
                synchronized (daemon.tasks) {
                    Iterator iterator = daemon.tasks.iterator();
                    DownloadTask2 waiting;
                    do {
                        if (!iterator.hasNext()) {
                            waiting = null;
                            break;
                        }
                        waiting = (DownloadTask2) iterator.next();
                    } while ((waiting.errorCode != 193 || waiting.control != 0) && !waiting.paused);
                    // tryResumeTask returns true at the running limit and has then already parked
                    // the task with paused set and control 1; only below the limit is the worker
                    // started and control set to 0.
                    if (waiting != null && !daemon.tryResumeTask(waiting)) {
                        waiting.startWorker();
                        waiting.control = 0;
                    }
                    break;
                }
            default:
                break;
        }
    }

    /**
     * 处理低四位为0的消息，按高位区分。
     */
    static void handleStateMessage(DownloadDaemon daemon, Message message) {
        // Reached only for codes whose low four bits are zero, and the shift picks the case: 32
        // gives 2, 48 gives 3, 256 gives 16 (pause) and 272 gives 17 (resume).
        switch (message.what >> 4) {
            case 2:
                // The list refresh goes to the UI only while the panel is visible, but progress is
                // reported to the observer in every case.
                boolean downloadViewshowing = daemon.isDownloadViewShowing();
                if (downloadViewshowing && daemon.downloadView != null)
                    sendUiMessage(2, daemon.downloadView);
                daemon.notifyProgress();
                break;
            case 3:
                if (daemon.isDownloadViewShowing() && daemon.downloadView != null)
                    sendUiMessage(3, daemon.downloadView);
                daemon.notifyProgress();
                break;
            case 16: {
                DownloadTask2 task = (DownloadTask2) message.obj;
                if (task.control == 1) { // 上次暂停任务还没结束。
                    Logger.debug("press 2 fast");
                } else {
                    Logger.debug("");
                    // Control is set and saved before the join, and the join makes this daemon
                    // thread wait until the worker thread has ended, so the progress reset and
                    // message 32 (refresh plus notifyProgress) come after it has stopped.
                    task.control = 1;
                    task.saveToDatabase();
                    try {
                        if (task.worker != null && task.worker.isAlive())
                            task.worker.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    task.worker = null;
                    task.progress = 0;
                    Logger.debug("zd-dump pause success");
                    task.downloadManager.handler.sendEmptyMessage(32);
                }
                // Cleared in both branches, including the repeated-press branch, so a later pause
                // or resume can be queued.
                task.messageQueued = false;
                break;
            }
            case 17: {
                DownloadTask2 task3 = (DownloadTask2) message.obj;
                if (task3.control == 0) {
                    Logger.debug("press 2 fast");
                } else {
                    Logger.debug("");
                    // Control 0 makes hasReachedTaskLimit count this task as running; status 193
                    // with paused cleared matches what message 4's scan looks for.
                    task3.control = 0;
                    task3.errorCode = 193;
                    task3.paused = false;
                    task3.startWorker();
                    // Spins until the new worker thread has left the NEW state, so start() must
                    // have assigned task3.worker.
                    while (task3.worker.getState() == Thread.State.NEW) {
                        Logger.debug("zd-dump yield resumeSelf");
                        Thread.yield();
                    }
                    task3.progress = 0;
                    Logger.debug("zd-dump resume success");
                    // Refreshes the task's notification with finished set to false before the list
                    // refresh is queued.
                    task3.downloadManager.notifier.updateNotifications(false, task3.rowId);
                    task3.downloadManager.handler.sendEmptyMessage(32);
                }
                task3.messageQueued = false;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Cancels all old notifications, loads the completion sound and warns by toast when storage is
     * missing, then starts the thread and yields until ready is set. Because getInstance is
     * synchronized, other callers block until then.
     */
    private DownloadDaemon() {
        super("DownloadDaemon");
        ready = false;
        database = DownloadDatabase.getInstance();
        tasks = new ArrayList();
        notifier = new DownloadNotifier(appContext);
        notifier.notificationManager.cancelAll();
        player = MediaPlayer.create(appContext, R.raw.downloader_complete);
        cache = new FileFormatter();
        if (!FileFormatter.isStorageMounted())
            showToast(R.string.downloader_sdcard_not_exist);
        start();
        while (!ready)
            yield();
    }

    /**
     * No limit check here: a true flag starts the worker at once, inside the lock. restoreTask
     * passes false; the startDownload methods pass true.
     */
    private void addTask(DownloadTask2 taskresult, boolean flag) {
        synchronized (tasks) {
            tasks.add(taskresult);
            if (flag)
                taskresult.startWorker();
        }
    }

    /**
     * 显示toast。
     *
     * @param msgId 资源id。
     */
    public static void showToast(int msgId) {
        // Code 317 makes UiMessageHandler dismiss toast-like views and show the text.
        sendUiMessage(317, appContext.getString(msgId));
    }

    /**
     * 根据字符串显示toast。
     */
    public static void showToastText(String msg) {
        sendUiMessage(317, msg);
    }

    /**
     * 获取下载目录。
     */
    public static String getDownloadDirName() {
        return appContext.getString(R.string.downloads_dir);
    }

    /**
     * 扫描下载的文件。
     */
    public static void scanMediaFile(String path) {
        Uri uri = Uri.parse("file://" + path);
        appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
    }

    /**
     * 下载视图是否正在显示。
     */
    final boolean isDownloadViewShowing() {
        // UiMessageHandler casts getCurrentView to DownloadManagerView for codes 2 and 3, so the
        // instanceof test guards that cast.
        return downloadView != null && downloadView.getVisibility() == View.VISIBLE && downloadView.getCurrentView() instanceof DownloadManagerView;
    }

    /**
     * 是否达到最大任务数上限。
     */
    private boolean hasReachedTaskLimit() {
        // Counts tasks with control 0 as running, whatever their status. With a limit of 3 and
        // three such tasks, it returns true. The count is taken under the lock and compared after
        // the lock is released.
        int runningcount = 0;
        synchronized (tasks) {
            boolean running;
            for (Iterator iterator = tasks.iterator(); iterator.hasNext(); runningcount = running ? runningcount + 1 : runningcount) {
                DownloadTask2 taskresult = (DownloadTask2) iterator.next();
                running = taskresult.control == 0;
            }

        }
        return runningcount >= DirectoryProvider.getInstance().maxDownloads;
    }

    /**
     * 播放完成时的提示音。
     */
    private void playNotificationSound() {
        AudioManager audiomanager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Stream 2 is AudioManager.STREAM_RING; its volume index is used for both channels.
        float f = audiomanager.getStreamVolume(2);
        player.setVolume(f, f);
        player.start();
    }

    /**
     * 通知上一层下载完成的进度条状态更新。
     */
    private void notifyObserver() {
        if (observer != null) {
            // The single -1 entry marks a completion rather than a progress array.
            int ai[] = new int[]{-1};
            observer.update(null, ai);
        }
    }

    /**
     * 下载任务进度条变化时进行通知。
     */
    final void notifyProgress() {
        // Array layout: [0] sum of progress, [1] size of the whole list, [2] paused count (control
        // 1), [3] running count (any other control), [4] percent of bytes, and [5..] each
        // non-stopped task's progress in list order. Slots for stopped tasks stay 0. Example: two
        // live tasks at 30/100 and 20/100 bytes, progress 30 and 20, one paused, give
        // [50,2,1,1,25,30,20]. For an empty list, 0/0 in float is NaN and the cast gives 0.
        int totalSize = 0;
        if (observer != null) {
            boolean bOk;
            int ai[];
            synchronized (tasks) {
                // 任务非空且全部完成时不通知
                bOk = false;
                if (tasks.size() != 0) {
                    bOk = true;
                    for (Iterator iterator = tasks.iterator(); iterator.hasNext(); ) {
                        if (!((DownloadTask2) iterator.next()).stopped) {
                            bOk = false;
                            break;
                        }
                    }
                }
                if (!bOk) {
                    int size = tasks.size();
                    ai = new int[size + 5];
                    ai[1] = size;
                    int downloadedSize = 0;
                    int runningCount = 0;
                    int pausedCount = 0;
                    int totalProgress = 0;
                    int ci = 5;
                    for (Iterator iterator = tasks.iterator(); iterator.hasNext(); ) {
                        DownloadTask2 taskresult = (DownloadTask2) iterator.next();
                        if (!taskresult.stopped) {
                            downloadedSize += taskresult.currentBytes;
                            totalSize += taskresult.totalBytes;
                            totalProgress += taskresult.progress;
                            ai[ci++] = taskresult.progress;
                            if (taskresult.control == 1)
                                pausedCount++;
                            else
                                runningCount++;
                        }
                    }
                    ai[0] = totalProgress;
                    ai[2] = pausedCount;
                    ai[3] = runningCount;
                    ai[4] = (int) (1.0F * downloadedSize / totalSize * 100.0F);
                } else {
                    ai = null;
                }
            }
            if (!bOk) {
                observer.update(null, ai);
            }
        }
    }

    /**
     * 根据插件类型查找任务。
     */
    final DownloadTask2 findTaskByPlugin(int pluginType) {
        // Maps the index to a name through DownloadPlugins, then returns the first task whose
        // notificationClass equals it ignoring case, or null.
        String theName = DownloadPlugins.getPluginName(pluginType);
        DownloadTask2 taskresult = null;
        if (theName != null) {
            synchronized (tasks) {
                Iterator iterator = tasks.iterator();
                boolean exists = false;
                do {
                    if (!iterator.hasNext())
                        break;
                    taskresult = (DownloadTask2) iterator.next();
                    exists = taskresult.notificationClass != null && taskresult.notificationClass.equalsIgnoreCase(theName);
                } while (!exists);
                if (!exists)
                    taskresult = null;
            }
        }
        return taskresult;
    }

    public final void startDownloadNotice(int status, String fileName, int i) {
        handleDownloadStarted(status, fileName, i, true);
    }

    /**
     * 更新通知，状态满足条件时按配置弹出提示、播放提示音。
     */
    public final void handleDownloadStarted(int status, String fileName, int i, boolean flag) {
        // Toast, sound and observer all depend on the status check; the notification is updated
        // either way.
        boolean finished = DownloadStatusChecker.check(status);
        notifier.updateNotifications(finished, i);
        if (finished) {
            if (DirectoryProvider.getInstance().toastTip) {
                String msg;
                Resources res = appContext.getResources();
                if (fileName == null)
                    msg = res.getString(R.string.downloads_default_start_title);
                else
                    msg = FileSizeFormatter.getDisplayName(fileName) + res.getString(R.string.downloads_default_start);
                sendUiMessage(317, msg);
            }
            if (DirectoryProvider.getInstance().soundTip)
                playNotificationSound();
            if (flag)
                notifyObserver();
        }
    }

    /**
     * Builds a task from the cursor's current row and adds it without starting a worker.
     */
    public final void restoreTask(Cursor cursor) {
        addTask(DownloadTask2.fromCursor(cursor, this), false);
    }

    public final void setDownloadView(BdDownloadUIView bddownloaduiview) {
        downloadView = bddownloaduiview;
    }

    /**
     * Code 48 reaches state case 3, which refreshes a showing panel and reports progress.
     */
    public final void removeTask(DownloadTask2 taskresult) {
        synchronized (tasks) {
            tasks.remove(taskresult);
            handler.sendEmptyMessage(48);
        }
    }

    /**
     * 显示重命名弹框。
     */
    public final void showRenameDialog(DownloadThread taskitem, String defaultName, String path, int size) {
        // Only the data object is built here; code 1365 makes the main thread build and show the
        // dialog.
        DownloadPathDialog renamedialogdata = new DownloadPathDialog(taskitem, taskitem.getUri(), defaultName, size, path, cache);
        Message.obtain(uiHandler, 1365, renamedialogdata).sendToTarget();
    }

    public final void startDownload(String url) {
        DownloadInfoBuilder downloadtaskbuilder = new DownloadInfoBuilder(this);
        downloadtaskbuilder.uri = url;
        downloadtaskbuilder.silent = false;
        // Not silent, and the worker starts as soon as the task is added.
        addTask((downloadtaskbuilder.prepareHeaders()).build(), true);
    }

    public final void startDownloadTo(String url, String s1) {
        DownloadInfoBuilder downloadtaskbuilder = new DownloadInfoBuilder(this);
        downloadtaskbuilder.uri = url;
        downloadtaskbuilder.silent = true;
        downloadtaskbuilder = downloadtaskbuilder.prepareHeaders();
        // The referrer is set after prepareHeaders, on the builder that call returned.
        downloadtaskbuilder.referrer = s1;
        addTask(downloadtaskbuilder.build(), true);
    }

    public final void startDownloadFull(String pluginName, String url, boolean flag, String fileName, boolean flag2) {
        DownloadInfoBuilder downloadtaskbuilder = new DownloadInfoBuilder(this);
        downloadtaskbuilder.extra = fileName;
        downloadtaskbuilder.uri = url;
        downloadtaskbuilder.silent = flag;
        downloadtaskbuilder.notificationClass = pluginName;
        downloadtaskbuilder.quiet = flag2;
        downloadtaskbuilder = downloadtaskbuilder.prepareHeaders();
        // Status is forced to 0 after prepareHeaders, before the task is built.
        downloadtaskbuilder.errorCode = 0;
        addTask(downloadtaskbuilder.build(), true);
    }

    /**
     * Reads the size without the tasks lock.
     */
    public final int getTaskCount() {
        if (tasks != null)
            return tasks.size();
        else
            return 0;
    }

    /**
     * 下载完成后的处理。
     */
    public final void onDownloadFinished(int statusCode, String fullName, int id) {
        // When toastTip is on, fullName is replaced by the toast text, so the later .zes test sees
        // that text. Otherwise it sees the original name. A name ending in .zes skips
        // notifyObserver.
        boolean hasFinished = DownloadStatusChecker.check(statusCode);
        notifier.updateNotifications(hasFinished, id);
        if (hasFinished) {
            Resources res = appContext.getResources();
            if (DirectoryProvider.getInstance().toastTip) {
                if (fullName == null)
                    fullName = res.getString(R.string.downloads_def_complete);
                else {
                    fullName = FileSizeFormatter.getDisplayName(fullName) + " " + res.getString(R.string.downloads_default_start);
                }
                sendUiMessage(317, fullName);
            }
            if (DirectoryProvider.getInstance().soundTip)
                playNotificationSound();
            boolean isZipWithZes = fullName != null && fullName.endsWith(".zes");
            if (!isZipWithZes)
                notifyObserver();
        }
    }

    /**
     * 达到任务数上限时将任务标记为中断并暂停。
     *
     * @return 是否已达上限。
     */
    final boolean tryResumeTask(DownloadTask2 taskresult) {
        // Returns true and parks the task (paused, control 1) when the running limit is reached;
        // callers start the worker only on false.
        boolean needResume = false;
        if (hasReachedTaskLimit()) {
            taskresult.paused = true;
            taskresult.control = 1;
            needResume = true;
        }
        return needResume;
    }

    /**
     * Cancels the notification, sets status 490 and drops the task from the list, with no refresh
     * message.
     */
    public final void cancelTask(DownloadTask2 taskresult) {
        synchronized (tasks) {
            notifier.notificationManager.cancel(taskresult.rowId);
            taskresult.errorCode = 490;
            tasks.remove(taskresult);
        }
    }

    public final void clearDownloadView() {
        downloadView = null;
    }

    /**
     * 根据下载路径取消任务。
     */
    public final void cancelTaskByPath(String path) {
        // Every task whose filePath equals path is marked 490 but kept in the list.
        // TextUtils.equals also matches null with null. Failures while cancelling notifications
        // are swallowed.
        synchronized (tasks) {
            Iterator iterator = tasks.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                DownloadTask2 taskresult = (DownloadTask2) iterator.next();
                if (TextUtils.equals(path, taskresult.filePath)) {
                    DownloadNotifier notify = notifier;
                    int id = taskresult.rowId;
                    try {
                        notify.notificationManager.cancel(id);
                        notify.groups.clear();
                    } catch (Throwable throwable) {
                    }
                    taskresult.errorCode = 490;
                }
            } while (true);
        }
    }

    /**
     * 下载线程启动后回调处理。
     */
    @Override
    protected final void onLooperPrepared() {
        // Runs on the daemon thread before its loop starts. Message 1 is queued before ready is
        // set; it has low bits set, so it goes to handleTaskMessage, where no case matches it.
        handler = new DownloadDispatchHandler(this, getLooper());
        handler.sendEmptyMessage(1);
        ready = true;
    }

    public final BdDownloadUIView getDownloadView() {
        return downloadView;
    }

    /**
     * 取消所有的下载任务。
     */
    public final void cancelAllTasks() {
        synchronized (tasks) {
            DownloadTask2 taskresult;
            // The loop update sets status 490 after each task's notification is cancelled; the
            // list is then emptied.
            for (Iterator iterator = tasks.iterator(); iterator.hasNext(); taskresult.errorCode = 490) {
                taskresult = (DownloadTask2) iterator.next();
                notifier.notificationManager.cancel(taskresult.rowId);
            }
            tasks.clear();
        }
    }

    /**
     * 获取下载线程单例。
     */
    public synchronized static DownloadDaemon getInstance() {
        // The first call builds the daemon and blocks until its looper is ready.
        if (instance == null)
            instance = new DownloadDaemon();
        return instance;
    }
}
