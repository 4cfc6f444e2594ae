/*
 * Runnable that selects the tab at the activity's current index, with scrolling, reading the index
 * and the tab container when it runs.
 */
package unnamed;

import com.baidu.browser.pic.list.PicListActivity;

/**
 * 选中当前index对应的tab并滚动到该位置
 * 
 */
public final class PicListSelectTabRunnable implements Runnable {

    final PicListActivity activity;

    public PicListSelectTabRunnable(PicListActivity activity) {
        this.activity = activity;
    }

    public final void run() {

        int currentIndex = PicListActivity.getCurrentIndex(this.activity);
        PictureTabView tabContainer = PicListActivity.getTabContainer(this.activity);
        tabContainer.setSelectedTab(currentIndex, true);
    }
}
