/*
 * Starts playback of the activity's pending play URL through the shared player manager when run,
 * and does nothing if that URL is null or empty.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.browser.video.content.BdVideoDetailActivity;

public final class DetailUrlTask implements Runnable {
    final BdVideoDetailActivity activity;

    public DetailUrlTask(BdVideoDetailActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(BdVideoDetailActivity.getPendingPlayUrl(activity))) {
            VideoPlayerManager.getInstance().play(BdVideoDetailActivity.getPendingPlayUrl(activity));
        }
    }
}
