/*
 * Retry handler for the detail fragment's empty view: it puts the empty view into its loading
 * state, then runs loadVideoData again.
 */
package unnamed;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeEmptyView;

final class RetryClickListener implements RetryCallback {
    final VideoDetailFragment fragment;

    RetryClickListener(VideoDetailFragment videoDetailFragment) {
        fragment = videoDetailFragment;
    }

    @Override
    public final void onRetry() {
        fragment.showEmptyState(BdVideoDetailNativeEmptyView.STATE_LOADING);
        fragment.loadVideoData();
    }
}
