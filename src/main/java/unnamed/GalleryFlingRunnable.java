/*
 * Animates a BdGallery fling. While the gallery's Scroller is running, each run advances it,
 * scrolls the gallery to the current X and reposts itself 16 ms later. Once the Scroller has
 * finished, it selects the gallery's pending index and stops reposting.
 */
package unnamed;

import android.widget.Scroller;

import com.baidu.browser.core.ui.BdGallery;

public final class GalleryFlingRunnable implements Runnable {

    public GalleryFlingRunnable(BdGallery bdgallery) {
        gallery = bdgallery;
    }

    @Override
    public final void run() {
        Scroller scroller = BdGallery.getScroller(gallery);
        if (!scroller.isFinished()) {
            scroller.computeScrollOffset();
            BdGallery.scrollGalleryTo(gallery, scroller.getCurrX());
            BdGallery.getScrollHandler(gallery).postDelayed(this, 16L);
            return;
        } else {
            BdGallery.selectIndex(gallery, BdGallery.getPendingIndex(gallery));
            return;
        }
    }

    final BdGallery gallery;
}
