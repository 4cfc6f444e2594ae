/*
 * Tab-click callback for the right screen. It records the chosen position as the page index, then
 * asks the screen to show that page's content.
 */
package unnamed;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;

public final class PageChangeListener implements OnTabClickListener {
    final BdRightScreenView screen;

    public PageChangeListener(BdRightScreenView screen) {
        this.screen = screen;
    }

    @Override
    public final void onTabClick(int position) {
        BdRightScreenView.selectPageIndex(this.screen, position);
        BdRightScreenView.showPageContent(this.screen, position);
    }
}
