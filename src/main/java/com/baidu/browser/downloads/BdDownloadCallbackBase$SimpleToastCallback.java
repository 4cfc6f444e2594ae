package com.baidu.browser.downloads;

import unnamed.DownloadDaemon;
import unnamed.DownloadTask2;
import unnamed.Logger;

/**
 * Simply show requesting result, for debugging purpose.
 */
class BdDownloadCallbackBase$SimpleToastCallback extends BdDownloadCallbackBase {
    /**
     * does nothing.
     */
    @Override
    public void onStart() {
    }

    /**
     * override for visual feedback.
     * @param status int
     * @param downloadTask DownloadTask2
     */
    @Override
    public void onEnd(final int status, final DownloadTask2 downloadTask) {
        String toastString = status + " : " + downloadTask.filePath
                + " | " + downloadTask.uri;
        Logger.error(toastString);
        DownloadDaemon.getInstance().showToastText(toastString);
    }
}
