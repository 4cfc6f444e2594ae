/*
 * Finishes a CREATE swipe: if the panel's create action fired, it sends statistic "000013" with
 * the panel index and opens a new tab; otherwise it puts the current tab's view back into the
 * animator.
 */
package unnamed;

import com.baidu.browser.framework.ui.BdViewAnimatorGesture;

final class SwitchEndTask implements Runnable {

	final TabSwitchGestureListener owner;

	SwitchEndTask(TabSwitchGestureListener tabSwitchGestureListener) {
		owner = tabSwitchGestureListener;
	}

	@Override
	public final void run() {
		// Skipped when event 30 has already dropped the panel, so the animator is not reset twice.
		if (owner.switchPanel != null) {
			BdViewAnimatorGesture gesture = (BdViewAnimatorGesture) owner.controller.getAnimator();
			if (owner.switchPanel.isCreateTriggered()) {
				StatisticsManager.getInstance().sendStatistics("000013", new String[]{String.valueOf(owner.switchPanel.getCurrentIndex())});
				owner.controller.addNewTab(true, null, true);
			} else {
				gesture.removeAllViews();
				gesture.addView(owner.controller.getCurrentTab()
						.getActiveView());
			}
			// The panel is cleared before setActive(false), which leaves the listener idle so that
			// canStartGesture accepts the next gesture.
			owner.switchPanel = null;
			owner.setActive(false);
		}
	}
}
