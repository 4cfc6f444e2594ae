/*
 * Resolution callback that posts both outcomes to the activity's main handler, so the follow-up
 * work runs on that handler's thread. Failure posts OpenWebPlayerRunnable, and a found URL posts
 * UrlReadyRunnable. Those runnables read the requested video id, autoplay flag and yid from this
 * object's fields.
 */
package unnamed;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;

/**
 * 功能说明： 视频播放链接获取的回调
 */
public final class VideoUrlResolveCallback implements VideoUrlCallback {
    final String videoId;
    final boolean autoPlay;
    final String yid;
    final BdVideoDetailNativeActivity activity;

    public VideoUrlResolveCallback(BdVideoDetailNativeActivity activity, String videoId, boolean autoPlay, String yid) {
        this.activity = activity;
        this.videoId = videoId;
        this.autoPlay = autoPlay;
        this.yid = yid;
    }

    @Override
    public final void onFailure() {
        BdVideoDetailNativeActivity.getMainHandler(activity).post(new OpenWebPlayerRunnable(this));
    }

    @Override
    public final void onUrlFound(final String url) {
        BdVideoDetailNativeActivity.getMainHandler(activity).post(new UrlReadyRunnable(this, url));
    }
}
