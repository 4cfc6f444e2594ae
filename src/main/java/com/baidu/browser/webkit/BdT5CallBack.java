/*
 * Hands a finished engine-package download to the user and drives the install that follows. onEnd
 * runs on the download thread: on success it stores the file path in sZeusPath and posts a
 * ShowPromptRunnable to the main thread, and on error it posts a ShowToastRunnable.
 * showUserPromtDialogInUI builds the install prompt, and installZeus shows a waiting dialog that
 * cannot be cancelled and passes the path to WebEngineState. Both dialogs live in static fields,
 * so dismissUserPromtDialog and cancelWaittingDialog can close them from any later call.
 * showZeusRestartDialog then opens the restart activity.
 */
package com.baidu.browser.webkit;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.browser.downloads.BdDownloadCallbackBase;
import com.baidu.browser.framework.BdWaitingDialog;
import com.baidu.browser.inter.BrowserActivity;

import unnamed.CancelZeusListener;
import unnamed.CustomAlertDialog;
import unnamed.DownloadStatusChecker;
import unnamed.DownloadTask2;
import unnamed.InstallZeusListener;
import unnamed.WebEngineState;
import unnamed.ShowPromptRunnable;
import unnamed.ShowToastRunnable;

/**
 * Download callback of the "zeus" plugin, the faster web engine: when the engine package has
 * arrived it asks the user to install it, installs it behind a waiting dialog, and once the
 * engine reports the install done the browser offers to restart into it.
 */
public class BdT5CallBack extends BdDownloadCallbackBase {
    /** Local file of the downloaded engine package. */
    public static String sZeusPath;
    /** Whether the install prompt is up, so a second download end does not stack another. */
    public static boolean sShowUserPromtDialog;
    /**
     * Set only by showUserPromtDialogInUI and cleared by dismissUserPromtDialog; null while no
     * prompt is referenced.
     */
    private static CustomAlertDialog sUserPromtDialog;
    private static BdWaitingDialog sWaittingDialog;

    /**
     * Public and without arguments: BdDownloadCallbackBase creates it by class name.
     */
    public BdT5CallBack() {
    }

    @Override
    public void onStart() {
    }

    /**
     * Runs on the download thread; the dialogs go to the main thread.
     */
    @Override
    public void onEnd(int status, DownloadTask2 downloadTask) {
        // The handler is bound to the main looper, so whatever thread calls onEnd, the posted
        // runnables run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        if (DownloadStatusChecker.isSuccess(status)) {
            sZeusPath = downloadTask.filePath;
            // The flag is set before the post, so a second successful onEnd arriving before the
            // prompt appears posts nothing. Without an active activity no prompt is posted, but
            // the path is still stored.
            if (!sShowUserPromtDialog && BrowserActivity.activeInstance != null) {
                sShowUserPromtDialog = true;
                handler.post(new ShowPromptRunnable(BrowserActivity.activeInstance));
            }
        } else if (DownloadStatusChecker.isError(status)) {
            // A failed download only posts a toast; sZeusPath keeps whatever value it had.
            handler.post(new ShowToastRunnable(this));
        }
    }

    /**
     * Asks whether to install the downloaded engine. Must run on the main thread.
     */
    public static void showUserPromtDialogInUI(Context context) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(R.string.kernel_install_title);
        dialog.setPositiveButton(R.string.kernel_install_button, new InstallZeusListener());
        dialog.setNegativeButton(R.string.dialog_cancel, new CancelZeusListener());
        dialog.applyParams();
        // Stored before show, so dismissUserPromtDialog can close the dialog as soon as it is up.
        sUserPromtDialog = dialog;
        dialog.show();
    }

    public static void dismissUserPromtDialog() {
        if (sUserPromtDialog != null) {
            sUserPromtDialog.dismiss();
            sUserPromtDialog = null;
        }
    }

    /**
     * Unpacks and installs the engine package in the background; the waiting dialog stays up
     * until the engine reports back (cancelWaittingDialog).
     */
    public static void installZeus(String path) {
        BrowserActivity activity = BrowserActivity.activeInstance;
        if (activity != null) {
            // Any earlier waiting dialog is dismissed first, so sWaittingDialog never leaves an
            // older one showing unreferenced.
            cancelWaittingDialog();
            sWaittingDialog = BdWaitingDialog.newInstance(activity, activity.getString(R.string.zeus_unzip_tip_msg));
            sWaittingDialog.setCancelable(false);
            sWaittingDialog.show();
        }
        // The install starts even when no activity is active; in that case no waiting dialog is
        // shown.
        WebEngineState.getInstance().installFromFile(path);
    }

    public static void cancelWaittingDialog() {
        if (sWaittingDialog != null) {
            sWaittingDialog.dismiss();
            sWaittingDialog = null;
        }
    }

    /**
     * The restart question lives in its own activity, so it outlives the browser window it
     * restarts.
     */
    public static void showZeusRestartDialog(Context context) {
        Intent intent = new Intent();
        // The activity is addressed by class name within this app's package, so a rename of that
        // class must be reflected in this string.
        intent.setClassName(context, "com.baidu.browser.framework.BdReopenT5Activity");
        context.startActivity(intent);
    }
}
