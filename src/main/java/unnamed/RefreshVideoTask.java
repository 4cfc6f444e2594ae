/*
 * Switches the shared video player to its large window, marks the current seek time, then records
 * a bookmark-open statistic, all when run.
 */
package unnamed;

import com.baidu.browser.video.content.BdVideoDetailNativeActivity;

public final class RefreshVideoTask implements Runnable {

    final BdVideoDetailNativeActivity activity;

    public RefreshVideoTask(BdVideoDetailNativeActivity varActivity) {
        activity = varActivity;
    }

    @Override
    public final void run() {

        VideoPlayerManager.getInstance().switchToBigWin();
        VideoPlayerManager.getInstance().markSeekTime();

        StatisticsManager.getInstance().recordBookmarkOpen();
    }
}
