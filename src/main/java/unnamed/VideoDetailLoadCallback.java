/*
 * Receives the outcome of a video URL lookup and moves the handling onto the activity's main
 * handler by posting a task, passing itself so the tasks can read the activity and the requested
 * video id.
 */
package unnamed;

import android.os.Handler;

import com.baidu.browser.video.content.BdVideoDetailNativeActivity;

public final class VideoDetailLoadCallback implements VideoUrlCallback {

    final BdVideoDetailNativeActivity activity;
    final String videoId;

    public VideoDetailLoadCallback(BdVideoDetailNativeActivity varActivity,
            String varVideoId) {
        this.activity = varActivity;
        this.videoId = varVideoId;
    }

    @Override
    public final void onFailure() {
        Handler mainHandler = BdVideoDetailNativeActivity.getMainHandlerOf(activity);
        mainHandler.post(new ShowLoadErrorTask(this));
    }

    @Override
    public final void onUrlFound(String varFileUrl) {
        Handler mainHandler = BdVideoDetailNativeActivity.getMainHandlerOf(activity);
        mainHandler.post(new SetVideoUrlTask(this, varFileUrl));
    }


}
