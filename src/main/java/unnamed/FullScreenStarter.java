/*
 * Runnable that, when run, switches the shared player manager to its small window, resets its
 * action time and records a bookmark-open statistic.
 */
package unnamed;

import com.baidu.browser.videoplayer.original.VideoFullScreenActivity;

public final class FullScreenStarter implements Runnable {

	final VideoFullScreenActivity activity;
	
	public FullScreenStarter(VideoFullScreenActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		VideoPlayerManager2.getInstance().switchToSmallWin();
		VideoPlayerManager2.getInstance().resetActionTime();
		StatisticsManager.getInstance().recordBookmarkOpen();
	}
}
