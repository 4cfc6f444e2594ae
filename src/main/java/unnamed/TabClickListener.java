package unnamed;

import android.view.View;

import com.baidu.browser.video.content.BdTabPageIndicator;

/**
 * Moves the indicator's ViewPager to the page index stored as the clicked view's tag.
 */
public final class TabClickListener implements View.OnClickListener {
    final BdTabPageIndicator tabindicator;

    public TabClickListener(BdTabPageIndicator tabindicator) {
        this.tabindicator = tabindicator;
    }

    @Override
    public void onClick(View v) {
        Object objectTag = v.getTag();
        // Views whose tag is not an Integer are ignored.
        if (objectTag == null || !(objectTag instanceof Integer)) {
            return;
        }
        int clickPosition = (Integer) objectTag;
        BdTabPageIndicator.getViewPager(tabindicator).setCurrentItem(clickPosition);
    }
}
