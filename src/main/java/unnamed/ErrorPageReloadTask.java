/*
 * Timer task that retries a failed preload: while fewer than three retries have run and the item's
 * status is PRELOAD_FAILED, it puts the view in preload mode, marks the preload started and
 * reloads the page.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolCustomView;

import java.util.TimerTask;

public final class ErrorPageReloadTask extends TimerTask {
    final HistoryItem3 item;
    final BdWebPoolCustomView view;
    final PreloadManager manager;
    final int retryCount;

    public ErrorPageReloadTask(PreloadManager manager, int retryCount, HistoryItem3 item, BdWebPoolCustomView view) {
        this.manager = manager;
        this.retryCount = retryCount;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void run() {
        if (retryCount < 3
                && item.settings.preloadStatus == PreloadStatus.PRELOAD_FAILED) {
            // reload web page in case of preload failed.
            view.setLoadMode(LoadType.LOAD_PRELOAD);
            item.settings.setPreloadStatus(PreloadStatus.PRELOAD_STARTED);
            String str = "errorPageReload called times:" + retryCount;
            view.reload();
            // Stores the next retry count; for example retry 2 stores 3, and a task given 3 would
            // skip the reload.
            item.settings.progress = retryCount + 1;
            // The task cancels itself in both branches, so each instance acts at most once.
            cancel();
        } else {
            cancel();
        }
    }
}
