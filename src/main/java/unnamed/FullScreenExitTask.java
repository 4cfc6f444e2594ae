/*
 * Runnable that switches the shared video player back to its big window, marks its seek time, and
 * then records the bookmark-open statistic twice.
 */
package unnamed;

import com.baidu.browser.video.VideoFullScreenActivity;

public final class FullScreenExitTask
    implements Runnable
{

    final VideoFullScreenActivity activity;

    public FullScreenExitTask(VideoFullScreenActivity videofullscreenactivity)
    {
        activity = videofullscreenactivity;
    }

    @Override
    public final void run()
    {
        VideoPlayerManager.getInstance().switchToBigWin();
        VideoPlayerManager.getInstance().markSeekTime();
        StatisticsManager.getInstance().recordBookmarkOpen();
        StatisticsManager.getInstance().recordBookmarkOpen();
    }
}
