/*
 * Job whose run step only sleeps for 100 ms; onPostRun then hands the stored list to the view
 * through the static PullToRefreshVideoView.setVideoList.
 */
package unnamed;

import com.baidu.browser.video.list.PullToRefreshVideoView;
import com.baidu.global.threadpool.Job;

import java.util.List;

public final class SetVideoListJob extends Job {

    final PullToRefreshVideoView mView;

    final List mList;

    public SetVideoListJob(final PullToRefreshVideoView view, final List list) {
        mView = view;
        mList = list;
    }

    @Override
    protected final void run() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interruption only prints the stack trace, and run still returns normally.
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPostRun() {
        PullToRefreshVideoView.setVideoList(mView, mList);
    }
}
