/*
 * Shows a failed video load on the detail screen: puts the video view into its load-failed state,
 * shows the video's detail thumbnail in it, and pops the file-error toast text.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import com.baidu.browser.video.content.BdVideoDetailNativeActivity;

final class ShowLoadErrorTask implements Runnable {

    final VideoDetailLoadCallback owner;

    ShowLoadErrorTask(VideoDetailLoadCallback varOwner) {
        this.owner = varOwner;
    }

    @Override
    public final void run() {
        BdVideoDetailNativeActivity.getVideoViewOf(owner.activity).onLoadFailed();
        BdVideoDetailNativeActivity.getVideoViewOf(owner.activity)
                .showThumb(BdVideoDetailNativeActivity.getVideoMetaOf(owner.activity)
                        .getVideoDetailThumb());
        ToastHelper.showToast(owner.activity.getString(R.string.detail_video_file_error));
    }
}
