/*
 * Ends a tab switch gesture by keeping the tab at the panel's current index. If that index equals
 * the saved position, the animator is reset to show only the current tab's active view. Otherwise
 * event 000015 is sent with the index and that tab becomes current.
 */
package unnamed;

import com.baidu.browser.framework.ui.BdViewAnimatorGesture;

final class TabRestoreRunnable implements Runnable {
    final TabSwitchGestureListener owner;

    TabRestoreRunnable(TabSwitchGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The panel is nulled at the end, so a second run does nothing.
        if (owner.switchPanel != null) {
            int oldPosition = owner.savedPosition;
            int index = owner.switchPanel.getCurrentIndex();
            BdViewAnimatorGesture animator =
                    (BdViewAnimatorGesture) owner.controller.getAnimator();
            TabPage currentTab = owner.controller.getCurrentTab();
            if (oldPosition == index) {
                animator.removeAllViews();
                animator.addView(currentTab.getActiveView());
            } else {
                StatisticsManager.getInstance().sendStatistics("000015",
                        String.valueOf(index));
                TabPage tab = owner.controller.getTabs().get(index);
                owner.controller.switchToTab(tab);
            }
            owner.setActive(false);
            owner.switchPanel = null;
        }
    }
}
