/*
 * Runnable that selects the screen's current channel index in its channel tabs, calling
 * setSelectedTab with true.
 */
package unnamed;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;

public final class SelectTabRunnable2 implements Runnable {
    final BdRightScreenView screen;

    public SelectTabRunnable2(BdRightScreenView screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        BdRightScreenView.getChannelTabs(this.screen).setSelectedTab(
                BdRightScreenView.getChannelIndex(this.screen), true);
    }
}
