/*
 * Image load callback that hides the video view's loading image whether the load finishes or
 * fails.
 */
package unnamed;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeVideoView;

public final class VideoViewCallback implements ImageLoadCallback {
    final BdVideoDetailNativeVideoView videoView;

    public VideoViewCallback(BdVideoDetailNativeVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onLoadFinished() {
        videoView.hideLoadImageView();
    }

    @Override
    public final void onLoadFailed() {
        videoView.hideLoadImageView();
    }
}
