/*
 * Positions are read only when run, not at construction, so the layout of that moment decides the
 * target; the constructor used fixes which indicator is told the scroll is done.
 */
package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.baidu.browser.video.content.BdTabPageIndicator;
import com.baidu.browser.video.detailnative.BdVideoDetailNativePageIndicator;

/**
 * Scrolls a tab strip so the selected tab sits in its middle, then tells the strip the posted
 * scroll is done.
 */
public final class ScrollToViewRunnable implements Runnable {
    private final HorizontalScrollView strip;
    private final View tab;

    public ScrollToViewRunnable(BdVideoDetailNativePageIndicator indicator, View tab) {
        this.strip = indicator;
        this.tab = tab;
    }

    public ScrollToViewRunnable(BdTabPageIndicator indicator, View tab) {
        this.strip = indicator;
        this.tab = tab;
    }

    @Override
    public void run() {
        // Example: tab left 300, strip width 400, tab width 100 gives 300 - 150 = 150, so the tab
        // sits from 150 to 250 on screen, centred. Near the first tab the value turns negative and
        // the scroll view keeps it within its range.
        int scrollX = tab.getLeft() - (strip.getWidth() - tab.getWidth()) / 2;
        strip.smoothScrollTo(scrollX, 0);
        if (strip instanceof BdVideoDetailNativePageIndicator) {
            BdVideoDetailNativePageIndicator.clearScrollRunnable((BdVideoDetailNativePageIndicator) strip);
        } else {
            BdTabPageIndicator.clearScrollRunnable((BdTabPageIndicator) strip);
        }
    }
}
