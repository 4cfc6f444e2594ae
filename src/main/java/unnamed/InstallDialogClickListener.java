/*
 * Dialog click handler that, for any button, posts an InstallRunnable to the active browser
 * activity's handler; when no activity is active, nothing happens.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.baidu.browser.inter.BrowserActivity;

/**
 * 安装弹框的点击事件处理，点击后投递安装任务。
 */
public final class InstallDialogClickListener implements DialogInterface.OnClickListener {
    final String filePath;

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        if (BrowserActivity.activeInstance != null) {
            Handler handler = BrowserActivity.activeInstance.getHandler();
            handler.post(new InstallRunnable(this));
        }
    }

    /**
     * The path is read later by InstallRunnable when it opens the file.
     */
    public InstallDialogClickListener(String s) {
        filePath = s;
    }
}
