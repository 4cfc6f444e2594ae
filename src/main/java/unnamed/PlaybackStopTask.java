/*
 * Stops the controller's player and drops it, run on a new thread by stopAndRelease. If
 * stopPlayback throws, the exception is printed and mVideoView stays set.
 */
package unnamed;

final class PlaybackStopTask implements Runnable {
    final VideoController mVideoController;

    PlaybackStopTask(VideoController controller) {
        mVideoController = controller;
    }

    @Override
    public final void run() {
        try {
            if (mVideoController.mVideoView != null) {
                mVideoController.mVideoView.stopPlayback();
                mVideoController.mVideoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
