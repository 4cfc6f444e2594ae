/*
 * Runnable that selects, on the activity's tab container, the tab at the activity's current index,
 * passing true as the second argument.
 */
package unnamed;

import com.baidu.browser.video.list.BdVideoListActivity;

public final class SelectTabRunnable implements Runnable {
    final BdVideoListActivity activity;

    public SelectTabRunnable(BdVideoListActivity bdVideoListActivity) {
        activity = bdVideoListActivity;
    }

    @Override
    public final void run() {
        BdVideoListActivity.getTabContainer(activity).setSelectedTab(BdVideoListActivity.getCurrentIndex(activity), true);
    }
}
