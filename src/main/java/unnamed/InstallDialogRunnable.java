/*
 * Opens the file at the listener's filePath through DownloadManagerView, using the active
 * BrowserActivity instance and an empty third argument.
 */
package unnamed;

import com.baidu.browser.inter.BrowserActivity;

final class InstallDialogRunnable implements Runnable {
    final InstallDialogClickListener listener;

    InstallDialogRunnable(InstallDialogClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        DownloadManagerView.openFile(BrowserActivity.activeInstance, this.listener.filePath, "");
    }
}
