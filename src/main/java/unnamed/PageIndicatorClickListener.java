/*
 * Click listener for the page indicator that moves the indicator's view pager to the page stored
 * as an Integer tag on the clicked view.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.video.detailnative.BdVideoDetailNativePageIndicator;

public final class PageIndicatorClickListener implements View.OnClickListener {
    final BdVideoDetailNativePageIndicator indicator;

    public PageIndicatorClickListener(BdVideoDetailNativePageIndicator pageIndicator) {
        indicator = pageIndicator;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        // Views with no tag or a non-Integer tag are ignored.
        if (tag != null && (tag instanceof Integer)) {
            int intValue = ((Integer) tag).intValue();
            BdVideoDetailNativePageIndicator.getViewPager(indicator).setCurrentItem(intValue);
        }
    }
}
