/*
 * Page-change listener that acts only when the selected index differs from the activity's stored
 * video type. It then stores the index as the new type. For index 0 or 1 with a fragment present,
 * it re-enables network image downloads, notifies that fragment's adapter, and reloads its data.
 * The reload is skipped only for tab 0 when its data is still fresh.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能说明： ViewPager切换tab的回调
 */
public final class VideoPageChangeListener implements ViewPager.OnPageChangeListener {
    final BdVideoDetailNativeActivity activity;

    public VideoPageChangeListener(BdVideoDetailNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        String msg = "onPageScrolled...position: " + position;
    }

    @Override
    public final void onPageSelected(int position) {

        if (BdVideoDetailNativeActivity.getFragments() != null && BdVideoDetailNativeActivity.getVideoType() != position) {
            BdVideoDetailNativeActivity.setVideoType(position);

            // Only indexes 0 and 1 are handled, matching the pager adapter's fixed count of two.
            if (BdVideoDetailNativeActivity.getVideoType() >= 0 && BdVideoDetailNativeActivity.getVideoType() < 2) {
                if (BdVideoDetailNativeActivity.getFragments() != null && BdVideoDetailNativeActivity.getFragments().get(BdVideoDetailNativeActivity.getVideoType()) != null) {

                    ImageLoader.getInstance().denyNetworkDownloads(false);

                    ((VideoDetailFragment) BdVideoDetailNativeActivity.getFragments().get(BdVideoDetailNativeActivity.getVideoType())).notifyAdapterChanged();

                    // Example: selecting tab 1 always reloads; selecting tab 0 reloads only when
                    // isDataFresh returns false.
                    if (BdVideoDetailNativeActivity.getVideoType() != 0 || !((VideoDetailFragment) BdVideoDetailNativeActivity.getFragments().get(BdVideoDetailNativeActivity.getVideoType())).isDataFresh()) {
                        ((VideoDetailFragment) BdVideoDetailNativeActivity.getFragments().get(BdVideoDetailNativeActivity.getVideoType())).loadVideoData();
                    }
                }
            }
        }
    }
}
