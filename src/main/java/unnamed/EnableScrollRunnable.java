/*
 * Runnable that, when run, only sets the given PullToRefreshVideoView's isFirstLoad flag to true.
 */
package unnamed;

import com.baidu.browser.video.list.PullToRefreshVideoView;

public final class EnableScrollRunnable implements Runnable {
    final PullToRefreshVideoView mView;
    
    public EnableScrollRunnable(final PullToRefreshVideoView view) {
        mView = view;
    }

    @Override
    public final void run() {
        mView.isFirstLoad = true;
    }
}
