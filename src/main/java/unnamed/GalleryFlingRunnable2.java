/*
 * Runnable that starts a leftward scroll of the home gallery from its current x position, redraws
 * it, and turns off touch interception on the home page view.
 */
package unnamed;

import com.baidu.browser.homepage.BdHomeGallery;
import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.global.util.ScreenUtil;

public final class GalleryFlingRunnable2 implements Runnable {
    final float scrollFactor;
    final int duration;
    final BdHomeGallery gallery;

    public GalleryFlingRunnable2(BdHomeGallery gallery) {
        this.gallery = gallery;
        this.scrollFactor = 0.52F;
        this.duration = 3000;
    }

    @Override
    public final void run() {
        int m = ScreenUtil.getScreenWidth(gallery.getContext());
        // dx is -(screen width × 0.52) and the duration is 3000 / 1.5 = 2000 ms. For example, a
        // 1280-px screen gives dx = -665.
        BdHomeGallery.getScroller(gallery).startScroll(BdHomeGallery.getScroller(gallery).getCurrX(), 0, -(int) (m * scrollFactor), 0,
                (int) (duration / 1.5));
        // Invalidating the gallery makes it redraw, and that redraw carries the scroll forward.
        gallery.invalidate();
        ((BdHomePageView) HomePageManager.getInstance().getHomePageView(gallery.getContext())).interceptTouch = false;
    }
}
