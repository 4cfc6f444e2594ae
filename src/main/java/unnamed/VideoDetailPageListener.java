/*
 * Reacts to the detail pager's page changes by recording the selected index as the activity's
 * current tab and refreshing that tab's fragment; scroll callbacks do nothing with their values.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.baidu.browser.video.content.BdVideoDetailNativeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class VideoDetailPageListener implements ViewPager.OnPageChangeListener {

    final BdVideoDetailNativeActivity activity;

    public VideoDetailPageListener(BdVideoDetailNativeActivity varActivity) {
        this.activity = varActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        String debug = "onPageScrolled...position: " + position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int index) {
        if (BdVideoDetailNativeActivity.getFragments() != null) {
            BdVideoDetailNativeActivity.setCurrentTab(index);
            // Only indexes 0 and 1 are handled; a larger index is still recorded as the current
            // tab but no fragment is touched.
            if ((BdVideoDetailNativeActivity.getCurrentTab() >= 0)
                    && (BdVideoDetailNativeActivity.getCurrentTab() < 2)) {
                // Clears the image loader's cache-only flag before the adapter refresh.
                ImageLoader.mOnlyLoadFromCache = false;
                ((VideoDetailFragment) BdVideoDetailNativeActivity.getFragments()
                        .get(BdVideoDetailNativeActivity.getCurrentTab())).updateAdapter();

                // Tab 1 always reloads; tab 0 reloads only when its fragment reports stale data,
                // so selecting tab 0 with fresh data just refreshes its adapter.
                if (BdVideoDetailNativeActivity.getCurrentTab() != 0
                        || !((VideoDetailFragment) BdVideoDetailNativeActivity.getFragments()
                        .get(BdVideoDetailNativeActivity.getCurrentTab()))
                        .isDataFresh()) {
                    ((VideoDetailFragment) BdVideoDetailNativeActivity.getFragments()
                            .get(BdVideoDetailNativeActivity.getCurrentTab()))
                            .loadData();
                }
            }
        }
    }
}
