package unnamed;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;

final class UrlReadyRunnable implements Runnable {
    final String url;
    final VideoUrlResolveCallback parent;

    UrlReadyRunnable(VideoUrlResolveCallback parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public final void run() {
        // The URL is stored, and with autoPlay played, only while the activity's current video id
        // still equals the requested one.
        if (parent.videoId.equals(BdVideoDetailNativeActivity.getVideoMeta(parent.activity).getVideoId())) {
            BdVideoDetailNativeActivity.getVideoMeta(parent.activity).setVideoFileUrl(url);

            if (parent.autoPlay) {
                // With autoPlay, loading is hidden and mode 4 requested before playback starts.
                parent.activity.playerHelper.hideLoading();
                parent.activity.playerHelper.seekTo(4);
                parent.activity.playerHelper.playVideo(url);
            }
        }
    }
}
