/*
 * Click handler for the play/pause control: it reads the controller's player state, makes the
 * matching controller call and loading-view status change, then refreshes the button through
 * updatePausePlay. States 1 and 2 pause, 4 resumes, 5 restarts, -1 and 6 stop, and states 3, 7 and
 * 8 depend on extra controller flags.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.videoplayer.original.VideoBaseView;

public final class VideoPlayClickListener implements View.OnClickListener {
    final VideoBaseView videoView;

    public VideoPlayClickListener(VideoBaseView videoView2) {
        this.videoView = videoView2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str = "mVideoController.getCurrentState() = " + this.videoView.mVideoController.getPlayerState() + " oldStatus = " + this.videoView.mVideoController.getPreviousState() + " mVideoController.mShouldShowBgOnly = " + this.videoView.mVideoController.isSwitching;
        switch (this.videoView.mVideoController.getPlayerState()) {
            case -1:
            case 6:
                this.videoView.mVideoController.stop();
                break;
            case 1:
            case 2:
                this.videoView.mVideoController.pause();
                this.videoView.mLoadingView.setStatus(4);
                break;
            case 3:
                // In state 3, playback not yet marked ready means the click clears the view's
                // pending messages and pauses; once ready it starts instead.
                if (!this.videoView.mVideoController.isPlaybackReady) {
                    this.videoView.clearMessage();
                    this.videoView.mVideoController.pause();
                    this.videoView.mLoadingView.setStatus(4);
                    break;
                } else {
                    this.videoView.mVideoController.start();
                    break;
                }
            case 4:
                this.videoView.mVideoController.start();
                this.videoView.mLoadingView.setStatus(5);
                this.videoView.showTime();
                break;
            case 5:
                // State 5 restarts from position 0 rather than resuming where it is.
                this.videoView.mVideoController.seekTo(0);
                this.videoView.mVideoController.start();
                this.videoView.mLoadingView.setStatus(5);
                this.videoView.showTime();
                break;
            case 7:
                // Seeking to the current position before start resumes from where it stopped.
                // isSwitching picks loading status 7 over 5 and is then set true, so the next
                // state-7 click shows status 7.
                this.videoView.mVideoController.seekTo(this.videoView.mVideoController.getCurrentPosition());
                if (this.videoView.mVideoController.isSwitching) {
                    this.videoView.mLoadingView.setStatus(7);
                } else {
                    this.videoView.mLoadingView.setStatus(5);
                }
                this.videoView.mVideoController.start();
                this.videoView.mVideoController.isSwitching = true;
                break;
            case 8:
                // State 8 follows the previous state: -1 stops, 4 starts, resets the play state
                // and seeks to the stored seekPosition, and any other value leaves the player
                // untouched.
                if (this.videoView.mVideoController.getPreviousState() != -1) {
                    if (this.videoView.mVideoController.getPreviousState() == 4) {
                        this.videoView.mVideoController.start();
                        this.videoView.mVideoController.resetPlayState();
                        this.videoView.mVideoController.seekTo((int) this.videoView.mVideoController.seekPosition);
                        break;
                    }
                } else {
                    this.videoView.mVideoController.stop();
                    break;
                }
                break;
        }
        // Runs after every branch, including states no case handles.
        this.videoView.updatePausePlay();
    }
}
