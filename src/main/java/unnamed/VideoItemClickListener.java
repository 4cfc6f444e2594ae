/*
 * Item-click handler for the detail fragment's list that either opens a new detail page or
 * switches playback in place. In reverse mode a VIVA_SITE item opens its own detail page. Any
 * other item becomes the fragment's current video, updates the category when the item has one, and
 * starts playback; for SOURCE_SITE it also reloads the related list for the new video.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.global.video.VideoMeta;

final class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoDetailFragment fragment;

    VideoItemClickListener(VideoDetailFragment videoDetailFragment) {
        fragment = videoDetailFragment;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The row id is used as the adapter index, and negative ids are ignored.
        if (j >= 0) {
            VideoMeta videoMeta = (VideoMeta) fragment.mAdapter.getItem((int) j);
            if (videoMeta != null) {
                if (fragment.mMode == VideoDetailFragment.MODE_REVERSE && !TextUtils.isEmpty(videoMeta.getVideoFromSite())
                        && videoMeta.getVideoFromSite().equals(BdVideoDetailNativeActivity.VIVA_SITE)) {
                    if (fragment.mActivity != null) {
                        fragment.mActivity.openDetailPage(videoMeta);
                        return;
                    }
                } else {
                    // Failures while switching videos are printed, and the click is dropped.
                    try {
                        if (fragment.mActivity != null) {
                            fragment.mActivity.updateVideoMeta(videoMeta);
                            fragment.mVideoMeta = videoMeta;
                            if (!TextUtils.isEmpty(videoMeta.getVideoCategory())) {
                                fragment.mCategory = videoMeta.getVideoCategory();
                            }
                            fragment.mActivity.startPlayback();
                            if (fragment.mSourceType == VideoDetailFragment.SOURCE_SITE) {
                                fragment.loadVideoData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
