/*
 * Handler for the detail fragment's load results, writing straight into its fields and views.
 * Message 0 carries a VideoDataWrap: a non-empty list replaces the fragment's data, an empty list
 * shows the no_refresh_data toast when older items exist, and a null list shows the tip. Messages
 * 0 and 1 then show either the empty state or the list scrolled to the top with the empty view
 * hidden. Message 4 shows either the empty state or a toast, and other message codes only reach
 * the base handler.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeEmptyView;
import com.baidu.global.video.VideoDataWrap;

final class VideoDetailHandler extends Handler {
    final VideoDetailFragment fragment;

    VideoDetailHandler(VideoDetailFragment videoDetailFragment) {
        this.fragment = videoDetailFragment;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            VideoDataWrap videoData = (VideoDataWrap) message.obj;
            if (videoData != null) {
                // A null list keeps the current data and only shows the tip.
                if (videoData.mVideoList == null) {
                    fragment.showNoNetworkTip();
                } else if (videoData.mVideoList.size() <= 0) {
                    // The toast needs the activity to be active and older items to be present;
                    // otherwise an empty result only leads to the empty state below.
                    if (BdVideoDetailNativeActivity.isActive() && fragment.mVideoData != null && fragment.mVideoData.mVideoList.size() > 0) {
                        ToastHelper.showToast(BdApplication.getContext().getResources().getString(R.string.globalvideo_detail_list_no_refresh_data));
                    }
                } else {
                    fragment.mVideoData = videoData;
                    fragment.showListView();
                    fragment.notifyAdapterChanged();
                }
            }
            // This runs for every message 0, including one with a null payload, so the view
            // matches whatever data the fragment holds now.
            if (fragment.mVideoData == null || fragment.mVideoData.mVideoList.size() <= 0) {
                fragment.showEmptyState(BdVideoDetailNativeEmptyView.STATE_EMPTY);
                break;
            } else {
                fragment.mVideoListView.setSelection(0);
                fragment.mEmptyView.hideLoading();
                fragment.mEmptyView.setVisibility(View.GONE);
                break;
            }
        case 1:
            // No new data: only refresh the view state from what is already loaded
            if (fragment.mVideoData == null || fragment.mVideoData.mVideoList.size() <= 0) {
                fragment.showEmptyState(BdVideoDetailNativeEmptyView.STATE_EMPTY);
            } else {
                fragment.mVideoListView.setSelection(0);
                fragment.mEmptyView.hideLoading();
                fragment.mEmptyView.setVisibility(View.GONE);
            }
            if (fragment.mVideoData != null && fragment.mVideoData.mVideoList != null && fragment.mVideoData.mVideoList.isEmpty()) {
                fragment.showEmptyState(BdVideoDetailNativeEmptyView.STATE_EMPTY);
            }
            fragment.showNoNetworkTip();
            break;
        case 4:
            if (fragment.mVideoData == null || fragment.mVideoData.mVideoList.size() <= 0) {
                fragment.showEmptyState(BdVideoDetailNativeEmptyView.STATE_EMPTY);
            } else if (BdVideoDetailNativeActivity.isActive() && BdVideoDetailNativeActivity.isCurrentPage(fragment.mPlayState)) {
                ToastHelper.showToast(BdApplication.getContext().getResources().getString(R.string.globalvideo_detail_list_no_refresh_data));
            }
            break;
        }
        super.handleMessage(message);
    }
}
