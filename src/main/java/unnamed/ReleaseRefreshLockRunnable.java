/*
 * Runnable that re-enables pull-to-refresh on the given view by setting its canRefresh flag to
 * true.
 */
package unnamed;

import com.baidu.browser.video.list.PullToRefreshVideoView;

public final class ReleaseRefreshLockRunnable implements Runnable {
    final PullToRefreshVideoView view;

    public ReleaseRefreshLockRunnable(PullToRefreshVideoView pullToRefreshVideoView) {
        this.view = pullToRefreshVideoView;
    }

    @Override
    public final void run() {
        view.canRefresh = true;
    }
}
