/*
 * Pull-to-refresh handler that first switches the fragment to its loading empty view, then asks
 * the fragment to load its data.
 */
package unnamed;

import com.baidu.browser.video.content.BdVideoDetailNativeEmptyView;

final class FragmentRefreshListener implements RefreshListener {
    final VideoDetailFragment mFragment;

    FragmentRefreshListener(final VideoDetailFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public final void onPullToRefresh() {
        mFragment.showEmptyView(BdVideoDetailNativeEmptyView.STATE_LOADING);
        mFragment.loadData();
    }
}
