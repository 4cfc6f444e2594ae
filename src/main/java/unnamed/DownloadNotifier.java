/*
 * Posts status-bar notifications for downloads. updateNotifications groups the daemon's non-quiet
 * tasks by notificationClass into NotificationGroup objects and posts one ongoing progress
 * notification per group. When asked, it then calls showDownloadNotification, which reads one row
 * from the database and posts a completed or failed notification for it. groups is cleared and
 * rebuilt on each call, while lastNotifiedId persists between calls so each new finished
 * notification replaces the previous one. Nothing is posted while BrowserActivity has no active
 * instance.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;

import com.baidu.browser.downloads.DownloadReceiver;
import com.baidu.browser.inter.BrowserActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Shows download progress and completion notifications.
 */
public final class DownloadNotifier {

    /**
     * Id of the last finished notification posted; 0 means none, because the cancel below runs
     * only for positive ids.
     */
    private int lastNotifiedId;

    public NotificationManager notificationManager;

    /**
     * Maps a group name (task.notificationClass) to its NotificationGroup, and is refilled on
     * every updateNotifications call.
     */
    HashMap groups;

    Context context;

    DownloadNotifier(final Context context) {
        this.context = context;
        notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        groups = new HashMap();
    }

    /**
     * Ensures the correct download notification is displayed
     *
     * @param downloadId the id of the download that has been modified
     */
    private void showDownloadNotification(final int downloadId) {
        Notification n;

        // Anything but exactly one row (null, zero or several) cancels the notification under this
        // id and returns, closing the cursor when there is one.
        Cursor c = DownloadDatabase.getInstance().queryTask(downloadId);
        if (c == null || c.getCount() != 1) {
            if (c != null) {
                c.close();
            }
            notificationManager.cancel(downloadId);
            return;
        }

        // Moves to the single row before its columns are read.
        c.moveToFirst();

        DownloadDatabase.getInstance();
        // When the path is null, filename stays null and the title falls back to the unknown-title
        // string.
        String path = DownloadDatabase.getString(c, "_data");
        String filename = null;
        if (path != null) {
            filename = new FileSizeFormatter().getFileName(path);
        }
        int status = DownloadDatabase.getInt(c, "status");
        //最后修改时间，作为参数用来绘制notification
        long nowDate = DownloadDatabase.getLong(c, "lastmod");

        // Runs once, because the check above guarantees exactly one row.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            n = new Notification();
            n.icon = android.R.drawable.stat_sys_download_done;

            String title = filename;
            if (title == null || title.length() == 0) {
                title = context.getResources().getString(R.string.download_unknown_title);
            }

            String caption;
            Intent intent;
            // The data URI is the path plus ":" and the id, so "/sdcard/a.apk" with id 7 gives
            // "/sdcard/a.apk:7", and a null path gives "null:7".
            path = path + ":" + downloadId;
            Uri uri = Uri.parse(path);
            // An error status selects the failure caption and action; every other status is
            // reported as complete.
            if (DownloadStatusChecker.isError(status)) {
                caption = context.getResources().getString(R.string.notification_download_failed);
                //配置intent，后设置data
                intent = new Intent("baidu.intent.action.DOWNLOAD_FAILURE");
            } else {
                caption = context.getResources().getString(R.string.notification_download_complete);
                //配置intent，后设置data
                intent = new Intent("baidu.intent.action.DOWNLOAD_OPEN");
            }

            String className = DownloadReceiver.class.getName();
            intent.setClassName("com.baidu.browserhd.inter", className);
            intent.setData(uri);
            // A tap broadcasts the chosen action, with the URI, to DownloadReceiver in the named
            // package.
            n.setLatestEventInfo(context, title, caption, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));

            // Dismissing the notification broadcasts the hide action with the same URI; its
            // different action keeps this PendingIntent distinct from the tap one, although both
            // use request code 0.
            intent = new Intent("baidu.intent.action.DOWNLOAD_HIDE");
            intent.setClassName("com.baidu.browserhd.inter", className);

            intent.setData(uri);
            n.deleteIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // 根据最后一次更新设置通知
            n.when = nowDate;
            // Cancels the previous finished notification first, so at most one notification posted
            // by this method is shown at a time.
            if (this.lastNotifiedId > 0) {
                this.notificationManager.cancel(this.lastNotifiedId);
            }
            this.notificationManager.notify(downloadId, n);
            this.lastNotifiedId = downloadId;
        }
        c.close();
    }

    /**
     * Update the notification ui.
     *
     * @param cancel whether to also show the finished notification for the given id
     * @param id     download id in database
     */
    final void updateNotifications(final boolean cancel, final int id) {
        String pluginName;
        Notification n;
        // Returns before touching groups when there is no active UI.
        boolean isUIRunning = BrowserActivity.activeInstance != null;
        if (!isUIRunning) {
            Logger.warn("DO NOT updateNotification!");
            return;
        }
        DownloadDaemon daemon = DownloadDaemon.getInstance();
        // Cleared so that groups whose tasks have gone do not carry over from the last call.
        groups.clear();
        int downloadNum;
        // Holds the same lock as DownloadListAdapter.loadItems while the task list is read.
        synchronized (daemon.tasks) {
            // Quiet tasks count toward downloadNum even though they get no group.
            downloadNum = daemon.tasks.size();
            pluginName = null;

            for (DownloadTask2 task : (ArrayList<DownloadTask2>) daemon.tasks) {
                if (!task.quiet) {
                    String groupName = task.notificationClass;
                    // After the loop this holds the class of the last non-quiet task, and it is
                    // used only for the shared-download check.
                    pluginName = task.notificationClass;
                    int size = task.totalBytes;
                    int progress = task.currentBytes;
                    String fileName = task.getDisplayName();
                    if (fileName == null || fileName.length() == 0) {
                        fileName = context.getResources().getString(R.string.download_unknown_title);
                    }
                    // The first task of a group supplies its notificationId, key and title; later
                    // tasks only add a name, progress and size.
                    if (groups.containsKey(groupName)) {
                        NotificationGroup ng = (NotificationGroup) groups.get(groupName);
                        // Progress goes into addItem's size parameter, which feeds totalProgress,
                        // and the task size goes into total.
                        ng.addItem(fileName, progress, size);
                    } else {
                        NotificationGroup ng = new NotificationGroup();
                        ng.notificationId = task.rowId;
                        ng.key = groupName;
                        ng.title = task.title;
                        ng.addItem(fileName, progress, size);
                        groups.put(groupName, ng);
                    }
                }
            }
        }
        Collection groupsValues = groups.values();
        for (Iterator itor = groupsValues.iterator(); itor.hasNext(); ) {
            NotificationGroup ng = (NotificationGroup) itor.next();
            boolean isSharedDownload = false;
            // 当下载的list只有一个数据，并且pluginname与name匹配则设置为共享下载
            if (downloadNum == 1 && pluginName != null && pluginName.equals(DownloadPlugins.getPluginName(0))) {
                isSharedDownload = true;
            }

            n = new Notification();
            n.icon = android.R.drawable.stat_sys_download;
            // The ongoing flag keeps the progress notification from being swiped away.
            n.flags |= Notification.FLAG_ONGOING_EVENT;
            RemoteViews contentView = new RemoteViews("com.baidu.browserhd.inter", R.layout.notify_download);
            // names[0] is always set, because every group holds at least one item.
            StringBuilder sb = new StringBuilder(ng.names[0]);
            // With count 4, the text is the first name, the another-line string, the second name
            // and the rest-entries string formatted with 2, and n.number is 4. With count 1, the
            // description shows the group title instead.
            if (ng.count > 1) {
                sb.append(context.getString(R.string.notification_another_line));
                sb.append(ng.names[1]);
                n.number = ng.count;
                if (ng.count > 2) {
                    sb.append(context.getString(R.string.notification_rest_entries, ng.count - 2));
                }
            } else {
                contentView.setTextViewText(R.id.description, ng.title);
            }
            StringBuilder title = new StringBuilder();
            // With count 3 the title is "[3]个项目下载中"; a single-item group shows its name instead.
            String text = title.append("[").append(ng.count).append("]个项目下载中").toString();
            contentView.setTextViewText(R.id.title, ng.count > 1 ? text : sb.toString());
            // The bar is indeterminate when totalSize is -1, which means some item had no positive
            // size.
            contentView.setProgressBar(R.id.progress_bar, ng.totalSize, ng.totalProgress,
                    ng.totalSize == -1);
            //百分比换算
            long mTotalSize = ng.totalSize;
            long mCurrentSize = ng.totalProgress;
            StringBuilder stringBuilder = new StringBuilder();
            // Only a positive total gives a percent, so 300 of 1200 shows "25%", and -1 or 0
            // leaves the text empty. Multiplying the long avoids int overflow on large sizes.
            if (mTotalSize > 0) {
                long percent = (mCurrentSize * 100) / mTotalSize;
                stringBuilder.append(percent);
                stringBuilder.append("%");
            }
            contentView.setTextViewText(R.id.percent, stringBuilder.toString());
            if (isSharedDownload) {
                contentView.setImageViewResource(R.id.progress_image, R.drawable.plugin_download_icon);
            } else {
                contentView.setImageViewResource(R.id.progress_image, android.R.drawable.stat_sys_download);
            }
            n.contentView = contentView;
            // A tap opens BrowserActivity with the ViewDownload action and extra.
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("ACTION", "ViewDownload");
            intent.setAction("ViewDownload");
            n.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // Posted under the first task's rowId, so the next call replaces it in place.
            notificationManager.notify(ng.notificationId, n);
        }

        // The finished notification is posted after all the progress notifications.
        if (cancel) {
            showDownloadNotification(id);
        }

    }

}
