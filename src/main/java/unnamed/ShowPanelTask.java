package unnamed;

import com.baidu.browser.video.content.BdVideoDetailActivity;

/**
 * Only raises the pending flag. The views are hidden at the next animation end.
 */
public final class ShowPanelTask implements Runnable {
    final BdVideoDetailActivity activity;

    public ShowPanelTask(BdVideoDetailActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public void run() {
        BdVideoDetailActivity.setLoadingPending(activity, true);
    }
}
