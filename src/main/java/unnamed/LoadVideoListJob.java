/*
 * Job that waits about 100 ms in run and then, in onPostRun, shows the given list in the
 * pull-to-refresh view.
 */
package unnamed;

import com.baidu.browser.video.list.PullToRefreshVideoView;
import com.baidu.global.threadpool.Job;

import java.util.List;

public final class LoadVideoListJob extends Job {
    final PullToRefreshVideoView view;
    final List list;

    public LoadVideoListJob(PullToRefreshVideoView pullToRefreshVideoView, List list) {
        this.view = pullToRefreshVideoView;
        this.list = list;
    }

    @Override
    protected final void onPostRun() {
        PullToRefreshVideoView.showVideoList(view, list);
    }

    @Override
    protected final void run() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
