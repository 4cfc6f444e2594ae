/*
 * Handler that runs the video view's timed UI work: message 2 refreshes progress and repeats each
 * second while playing and not seeking, 3 hides the toolbar when the view allows auto-hiding, 4
 * polls whether loading is over, and 5 sets the loading view to status 5.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.videoplayer.original.VideoBaseView;

public final class VideoMessageHandler extends Handler {
    final VideoBaseView videoView;

    public VideoMessageHandler(VideoBaseView videoView2) {
        this.videoView = videoView2;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                this.videoView.setProgress();
                if (!this.videoView.mVideoController.isPlaying() || this.videoView.mIsSeeking) {
                    return;
                }
                sendMessageDelayed(obtainMessage(2), 1000);
                return;
            case 3:
                if (this.videoView.canAutoHideToolbar()) {
                    this.videoView.hideToolBar(true);
                    return;
                }
                return;
            case 4:
                long t = this.videoView.mVideoController.getCurrentPosition();
                String str = "CHECK_IF_HIDE_LOADING currTime = " + t + " mVideoController.getCurrentState() = " + this.videoView.mVideoController.getPlayerState();
                // Past 500 playback is marked ready; at or below it, states 3 and -1 recheck every
                // 100, and any other state ends loading at once.
                if (t > 500) {
                    this.videoView.mVideoController.isPlaybackReady = true;
                    sendMessage(obtainMessage(5));
                    return;
                } else if (this.videoView.mVideoController.getPlayerState() == 3 || this.videoView.mVideoController.getPlayerState() == -1) {
                    sendMessageDelayed(obtainMessage(4), 100);
                    return;
                } else {
                    sendMessage(obtainMessage(5));
                    return;
                }
            case 5:
                // Removing queued 4 messages ends the polling loop, even when 5 was sent from
                // elsewhere.
                removeMessages(4);
                this.videoView.mLoadingView.setStatus(5);
                return;
            default:
                return;
        }
    }
}
