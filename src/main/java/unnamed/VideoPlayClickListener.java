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
        String str = "mVideoController.getCurrentState() = " + this.videoView.mVideoController.l() + " oldStatus = " + this.videoView.mVideoController.k() + " mVideoController.mShouldShowBgOnly = " + this.videoView.mVideoController.a;
        switch (this.videoView.mVideoController.l()) {
            case -1:
            case 6:
                this.videoView.mVideoController.j();
                break;
            case 1:
            case 2:
                this.videoView.mVideoController.q();
                this.videoView.mLoadingView.setStatus(4);
                break;
            case 3:
                // In state 3, b records whether the loading check saw t() pass 500. If it did, n()
                // is called. If not, pending messages are cleared and q() is called.
                if (!this.videoView.mVideoController.b) {
                    this.videoView.clearMessage();
                    this.videoView.mVideoController.q();
                    this.videoView.mLoadingView.setStatus(4);
                    break;
                } else {
                    this.videoView.mVideoController.n();
                    break;
                }
            case 4:
                this.videoView.mVideoController.i();
                this.videoView.mLoadingView.b();
                this.videoView.showTime();
                break;
            case 5:
                // State 5 calls f(0) before i(), then does the same as state 4.
                this.videoView.mVideoController.f(0);
                this.videoView.mVideoController.i();
                this.videoView.mLoadingView.b();
                this.videoView.showTime();
                break;
            case 7:
                this.videoView.mVideoController.c(this.videoView.mVideoController.t());
                // Status 7 is shown only if a was already true. Since a is set afterwards, the
                // first click here shows status 5 and later ones show 7.
                if (this.videoView.mVideoController.a) {
                    this.videoView.mLoadingView.setStatus(7);
                } else {
                    this.videoView.mLoadingView.setStatus(5);
                }
                this.videoView.mVideoController.n();
                this.videoView.mVideoController.a = true;
                break;
            case 8:
                // In state 8 the action depends on k(). A value of -1 calls j(), 4 resumes through
                // i(), E() and f(e()), and any other value does nothing.
                if (this.videoView.mVideoController.k() != -1) {
                    if (this.videoView.mVideoController.k() == 4) {
                        this.videoView.mVideoController.i();
                        this.videoView.mVideoController.E();
                        this.videoView.mVideoController.f(this.videoView.mVideoController.e());
                        break;
                    }
                } else {
                    this.videoView.mVideoController.j();
                    break;
                }
                break;
        }
        // Runs after every branch, including states with no case.
        this.videoView.updatePausePlay();
    }
}
