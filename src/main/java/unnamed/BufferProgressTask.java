/*
 * Polls the controller's buffer percentage and network speed, estimates a speed to show, and
 * pushes both to the current view. It reposts itself on the controller's handler every 50 ms.
 * VideoController.onPlayingBufferCache posts it at 2 percent and removes it at 0 or 100 percent.
 */
package unnamed;

import com.baidu.browser.videoplayer.cyber.BdCyberBaseView;

final class BufferProgressTask implements Runnable {
    final VideoController mVideoController;

    BufferProgressTask(VideoController controller) {
        mVideoController = controller;
    }

    @Override
    public final void run() {
        String msg = "bufferPercent =" + mVideoController.mBufferPercent + ", lastBufferPercent ="
                + mVideoController.mLastBufferPercent + ", currentSpeed =" + mVideoController.mNetworkSpeed + " , lastSpeed ="
                + mVideoController.mLastNetworkSpeed;
        // Estimate a display speed while the buffer advances without fresh speed reports
        if (mVideoController.mLastBufferPercent == mVideoController.mBufferPercent) {
            // An unchanged buffer percentage since the last report shows a speed of zero.
            mVideoController.mNetworkSpeed = 0;
        } else {
            if (mVideoController.mNetworkSpeed == 0) {
                // With no speed yet, a seed of 51200 (50 * 1024) is shown.
                mVideoController.mNetworkSpeed = 50 * 1024;
            } else if (mVideoController.mLastNetworkSpeed == mVideoController.mNetworkSpeed) {
                // When no new speed report has arrived, the speed is raised by 1014 once, e.g.
                // 51200 becomes 52214. The next tick sees a speed unequal to mLastNetworkSpeed and
                // leaves it alone until onNetworkSpeedUpdate reports again.
                mVideoController.mNetworkSpeed += 990 + 24;
            }
        }
        BdCyberBaseView view = mVideoController.getCurrentView();
        if (view != null) {
            view.refreshBufferProgress(mVideoController.mBufferPercent, mVideoController.mNetworkSpeed);
        }
        // It keeps rescheduling itself until mHandler.removeCallbacks removes it.
        mVideoController.mHandler.postDelayed(this, 50);
    }
}
