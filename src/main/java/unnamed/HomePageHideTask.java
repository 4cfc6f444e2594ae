/*
 * Hides the home page view if one exists. First it closes any custom view shown in the current
 * tab's explore view. The finally block hides the home page even when that lookup throws, for
 * example when there is no current tab.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.inter.BrowserActivity;

public final class HomePageHideTask implements Runnable {
    final BrowserActivity activity;

    public HomePageHideTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View homePage = HomePageManager.getInstance()
                .getHomePageView(AppContextHolder.getInstance().context);

        if (homePage != null) {
            try {
                // 存在自定义全屏视图时先将其关闭
                if (BrowserFrame.instance.getCurrentTab()
                        .getExploreView().getCurrentCustomView() != null) {
                    BrowserFrame.instance.getCurrentTab().getExploreView().hideCustomView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ((BdHomePageView) homePage).setVisibility(View.GONE);// 隐藏主页
            }
        }
    }
}
