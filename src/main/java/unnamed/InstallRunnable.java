package unnamed;

import com.baidu.browser.inter.BrowserActivity;

/**
 * 执行文件安装。
 */
final class InstallRunnable implements Runnable {
    final InstallDialogClickListener listener;

    InstallRunnable(InstallDialogClickListener listener1) {
        listener = listener1;
    }

    @Override
    public final void run() {
        // Reads BrowserActivity.activeInstance when run, not when posted, and passes an empty third
        // argument.
        DownloadManagerView.openFile(BrowserActivity.activeInstance, listener.filePath, "");
    }
}
