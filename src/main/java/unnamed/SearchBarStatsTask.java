/*
 * Opens the search box as if its URL field were tapped, then switches the main view to the normal
 * search type. Last, it sends a statistics event chosen by action. The finally block sends the
 * event even when the UI steps throw.
 */
package unnamed;

import android.view.MotionEvent;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.searchbox.BdSearchBoxUrlbar;

public final class SearchBarStatsTask implements Runnable {
    final BrowserActivity activity;
    final String action;
    final String param;

    public SearchBarStatsTask(BrowserActivity activity, String action, String param) {
        this.activity = activity;
        this.action = action;
        this.param = param;
    }

    @Override
    public final void run() {
        StatisticsManager stats;
        try {
            // 搜索框
            // opened as a tap on the URL field opens it, then offering the normal suggestions
            BdSearchBoxUrlbar urlbar = BrowserFrame.instance.getSearchBoxView().getUrlbar();
            // The synthetic ACTION_UP event, at position (0,0) with time 0, goes straight to the
            // field's touch listener rather than through the view.
            urlbar.getTouchListener().onTouch(urlbar.getInputField(),
                    MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0f, 0f, 0));
            BrowserFrame.instance.getWindowView().getMainView()
                    .setViewType(SearchType.TYPE_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();// 打印异常信息
        } finally {
            // action must be non-null. Any action other than these two sends no event.
            if (action.equals("widget.searchbar.searchbar")) {
                stats = StatisticsManager.getInstance();
                String[] params = {param};
                stats.sendStatistics("190102", params);
            }else if (action.equals("action.floatwindow.searchbar")) {
                stats = StatisticsManager.getInstance();
                String[] params = {param};
                stats.sendStatistics("180104", params);
            }
        }
    }
}
