/*
 * Runnable that switches the shared player from VideoPlayerManager2 to its small window and then
 * resets its action time.
 */
package unnamed;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeVideoView;

public final class ResetPlayerRunnable implements Runnable {
    final BdVideoDetailNativeVideoView videoView;

    public ResetPlayerRunnable(BdVideoDetailNativeVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        VideoPlayerManager2.getInstance().switchToSmallWin();
        VideoPlayerManager2.getInstance().resetActionTime();
    }
}
