/*
 * Download callback for an update package: when a download ends with a status
 * DownloadStatusChecker accepts, the file path is stored in GlobalConfig.pendingUrl and message
 * 264 is sent to the active BrowserActivity's handler, while failures and onStart do nothing.
 */
package com.baidu.browser.version;

import android.os.Message;

import com.baidu.browser.downloads.BdDownloadCallbackBase;
import com.baidu.browser.inter.BrowserActivity;

import unnamed.DownloadStatusChecker;
import unnamed.DownloadTask2;
import unnamed.GlobalConfig;

public class BdUpdateApkListener extends BdDownloadCallbackBase {

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(int statusCode, DownloadTask2 res) {
        if (DownloadStatusChecker.isSuccess(statusCode)) {
            GlobalConfig.pendingUrl = res.filePath;
            updateSuccess();
        }
    }

    private void updateSuccess() {
        Message msg = new Message();
        msg.what = 264;
        // Throws NullPointerException if BrowserActivity.activeInstance is not set.
        BrowserActivity.activeInstance.getHandler().sendMessage(msg);
    }
}
