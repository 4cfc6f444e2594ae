/*
 * Handler that drives a video view's timers through message codes 2 to 5. It runs a one-second
 * progress refresh loop, auto-hides the controls, and polls every 100 ms to decide when the
 * loading indicator can go. Code 4 re-posts itself until it hands off to code 5.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.video.ui.VideoBaseView;

public final class VideoBaseHandler extends Handler {
    final VideoBaseView mView;

    public VideoBaseHandler(final VideoBaseView view) {
        mView = view;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2: {
                VideoBaseView.refreshProgress(mView);
                if (mView.videoController.isPlaying() && !mView.isSeeking) {
                    // Re-posts only while the video is playing and not seeking, so the loop ends
                    // by itself and must be started again from elsewhere.
                    sendMessageDelayed(obtainMessage(2), 1000);
                }
                break;
            }
            case 3: {
                if (VideoBaseView.canAutoHide(mView)) {
                    mView.showControlsAnimated(true);
                }
                break;
            }
            case 4: {
                long currTime = mView.videoController.getCurrentPosition();
                String message = "CHECK_IF_HIDE_LOADING"
                        + " currTime = " + currTime + " " + "mVideoController.getCurrentState() = " 
                        + mView.videoController.getCurrentState();

                // Past 500 ms of playback, for example at 600, loading counts as finished whatever
                // the state.
                if (currTime > 500) {
                    mView.videoController.mLoadingFinished = true;
                    Message m = obtainMessage(5);
                    sendMessage(m);
                    break;
                }

                if (mView.videoController.getCurrentState()
                        == 3 || mView.videoController.getCurrentState()
                        == -1) {
                    // States 3 and -1 keep polling every 100 ms; any other state ends the poll at
                    // once.
                    sendMessageDelayed(obtainMessage(4), 100);
                } else {
                    Message m = obtainMessage(5);
                    sendMessage(m);
                }
                break;
            }
            case 5: {
                // Drops any queued code 4 so a late poll cannot run after the hand-off.
                removeMessages(4);
                mView.loadingView.setStatus(5);
                break;
            }
            default:
                break;
        }
    }
}
