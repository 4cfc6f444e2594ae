/*
 * Runnable that calls the explore view's onHomeAnimationEnd, so that call can be posted or
 * scheduled.
 */
package unnamed;

import com.baidu.browser.explorer.BdExploreView;

public final class HomeAnimationEndRunnable implements Runnable {
    final BdExploreView exploreView;

    public HomeAnimationEndRunnable(BdExploreView view) {
        exploreView = view;
    }

    @Override
    final public void run() {
        exploreView.onHomeAnimationEnd();
    }
}
