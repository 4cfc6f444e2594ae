/*
 * Moves the detail activity from its web view to the native player when the activity holds a
 * non-empty play URL. It removes the web view, shows the player, stores the URL in the video
 * metadata and starts playback.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;

/**
 * 功能说明： 使用原生播放有效链接
 */
public final class PlayUrlRunnable implements Runnable {
    final BdVideoDetailNativeActivity activity;

    public PlayUrlRunnable(BdVideoDetailNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(BdVideoDetailNativeActivity.getPlayUrl(activity))) {
            activity.removeWebView();
            activity.playerHelper.show();

            BdVideoDetailNativeActivity.getVideoMeta(activity).setVideoFileUrl(BdVideoDetailNativeActivity.getPlayUrl(activity));
            activity.playerHelper.playVideo(BdVideoDetailNativeActivity.getPlayUrl(activity));
            // The same argument 4 is passed as in UrlReadyRunnable, but here it comes after
            // playVideo instead of before.
            activity.playerHelper.seekTo(4);
        }
    }
}
