/*
 * A gesture listener for a BdHomeMiddlePage that judges each scroll step as mostly vertical or
 * not. It stores that decision on the page and returns the page's flag as the handled result.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.browser.homepage.BdHomeMiddlePage;

public final class HomeScrollListener extends GestureDetector.SimpleOnGestureListener {

    public HomeScrollListener(BdHomeMiddlePage page2) {
        super();
        page = page2;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A tie counts as vertical: distanceX 4 and distanceY -4 set the flag to true.
        if (Math.abs(distanceY) >= Math.abs(distanceX)) {
            BdHomeMiddlePage.updateCanScroll(page, true);
        } else {
            BdHomeMiddlePage.updateCanScroll(page, false);
        }
        return BdHomeMiddlePage.isCanScroll(page);
    }

    /**
     * The page whose scroll flag every onScroll call updates and reads.
     */
    final BdHomeMiddlePage page;
}
