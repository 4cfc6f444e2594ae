/*
 * Ends a tab switch gesture that may close a tab, using the panel's close index or, when that is
 * -1, its current index. With a single tab in a non-zero view mode that was swiped closed, it
 * closes the switch panel and resets and clears that tab rather than removing it. Otherwise it
 * resets the animator when the index equals the saved position, or switches to the chosen tab and
 * removes the tab at the saved position. Each path makes the gesture inactive and drops the panel,
 * so a second run does nothing.
 */
package unnamed;

import com.baidu.browser.framework.ui.BdViewAnimatorGesture;

import java.util.List;

final class TabSwitchRunnable implements Runnable {
    final TabSwitchGestureListener owner;

    TabSwitchRunnable(TabSwitchGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.switchPanel != null) {
            int oldPosition = owner.savedPosition;
            int index = owner.switchPanel.getCloseIndex();
            if (index == -1) {
                index = owner.switchPanel.getCurrentIndex();
            }
            BdViewAnimatorGesture animator =
                    (BdViewAnimatorGesture) owner.controller.getAnimator();

            List<TabPage> tabList = owner.controller.getTabs();
            TabPage currentTab = owner.controller.getCurrentTab();
            if (tabList.size() == 1
                    && currentTab.getViewMode() != 0
                    && owner.switchPanel.hasSwipedClose()) {
                // 只有一个tab页时不做切换，直接复位当前页
                owner.controller.closeTabSwitch();
                currentTab.resetState();
                currentTab.clearTab();
                owner.setActive(false);
                owner.switchPanel = null;
            } else {
                if (oldPosition == index) {
                    animator.removeAllViews();
                    animator.addView(currentTab.getActiveView());
                } else {
                    StatisticsManager.getInstance().sendStatistics("000014",
                            String.valueOf(oldPosition));
                    // Switching first means the tab being removed at oldPosition is no longer the
                    // current one; the event sent above records the old position.
                    owner.controller.switchToTab(tabList.get(index));
                    owner.controller.removeTab(tabList.get(oldPosition));
                    owner.controller.refreshTabList();
                }
                owner.setActive(false);
                owner.switchPanel = null;
            }
        }
    }
}
