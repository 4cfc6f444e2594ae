package com.baidu.browser.downloads;

import android.content.Context;

import com.baidu.browser.inter.BrowserActivity;

import unnamed.BitmapLoader;
import unnamed.ConfirmInstallTask;
import unnamed.CustomAlertDialog;
import unnamed.DownloadDaemon;
import unnamed.DownloadTask2;
import unnamed.DownloadStatusChecker;
import unnamed.InstallDialogClickListener;
import unnamed.Logger;

/**
 * by default, in case of no callback implementation found, trigger default one.
 */
public class BdDownloadDefaultCallBack extends BdDownloadCallbackBase {

    /**
     * Package-private no-argument constructor, needed by the reflective lookup in
     * BdDownloadCallbackBase.
     */
    BdDownloadDefaultCallBack() {
    }

    /**
     * @return the filename from url path
     * @param path String
     */
    private static String getFilenameFromPath(final String path) {
        String name;
        try {
            // With no "/" lastIndexOf gives -1, so the whole path is kept; a null path throws and
            // the catch returns null.
            name = path.substring(path.lastIndexOf("/") + 1);
        } catch (Exception e) {
            name = path;
        }
        return name;
    }

    /**
     * Get a suitable context.
     *
     * @return Context
     */
    private Context getSuitableContext() {
        // May be null when no browser activity is active; showInstallDialog then does nothing.
        return BrowserActivity.activeInstance;
    }

    /**
     * Recognize installable file according to given mime-type value and file
     * name.
     * @param mimetype MIME type of target file
     * @param fileName target file name
     * @return if this task is an installable download task.
     */
    private static boolean isInstallable(final String mimetype, final String fileName) {
        // Only the ".apk" suffix counts, in any letter case; the mimetype is not consulted.
        if (fileName != null && fileName.toLowerCase().endsWith(".apk")) {
            return true;
        }
        return false;
    }
    
    /**
     * Ask user whether to install the installable downloaded file.
     * @param context Current context, used when creating UI(e.g. Dialog)
     * @param mimetype String
     * @param fileName String
     */
    public static void showInstallDialog(final Context context, final String mimetype,
            final String fileName) {
        if (context != null) {
            new ConfirmInstallTask(context, context, mimetype, fileName).execute();
        }
    }

    /**
     * Tips for user choice to install package or not.
     * @param context Context
     * @param mimetype String
     * @param fileName String
     */
    public static void showConfirmInstallDialog(final Context context, final String mimetype,
            final String fileName) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(2131427336);

        // Throws if fileName is null, because the message concatenation goes through
        // getFilenameFromPath.
        dialog.setMessage(getFilenameFromPath(fileName)
                + BitmapLoader.getString(2131427662));
        dialog.setPositiveButton(2131427334,
                new InstallDialogClickListener(fileName));
        dialog.setNegativeButton(2131427335, null);

        dialog.applyParams();
        dialog.show();
    }

    /**
     * Download sth end.
     * @param status int
     * @param downloadTask DownloadTask2
     */
    @Override
    public void onEnd(final int status, final DownloadTask2 downloadTask) {
        String msgInfo = "sth end " + hashCode();
        String mimetype = downloadTask.mimeType;
        String fileName = downloadTask.filePath;
        DownloadDaemon d = DownloadDaemon.getInstance();
        // 200 is the only status treated as success here.
        if (status == 200) {
            // if installable, show installation dialog.
            if (isInstallable(mimetype, fileName)) {
                showInstallDialog(getSuitableContext(), mimetype, fileName);
            } else {
                // An image is recognised by an "image/" mime type or a common image file suffix;
                // matching files are handed to the media scanner.
                if (mimetype != null && mimetype.startsWith("image/")
                        || (fileName != null && (fileName.toLowerCase().endsWith(".jpg")
                                || fileName.toLowerCase().endsWith(".png")
                                || fileName.toLowerCase().endsWith(".bmp")
                                || fileName.toLowerCase().endsWith(".gif")
                                || fileName.toLowerCase().endsWith(".jpeg")))) {
                    DownloadDaemon.scanMediaFile(fileName);
                }
            }
        } else {
            // For status 193 on a task whose own status is 0 the retry count is checked, but no
            // action is taken.
            if (downloadTask.errorCode == 0 && 
                    status == 193) {
                if (downloadTask.numFailures < 5) {
                }
            } else if (!DownloadStatusChecker.isError(status) 
                    && downloadTask.filePath == null) {
                // file name missing, only log it.
                Logger.warn("file name is null.");
            }
        }
    }

    /**
     * Download sth start.
     */
    @Override
    public void onStart() {
        String msgInfo = "" + this.hashCode();
    }

    @Override
    protected void showCompleteTip(final int status, final DownloadTask2 downloadTask) {
        super.showCompleteTip(status, downloadTask);
    }
}
