/*
 * If the manager still holds a switch panel, switches the controller to the pending tab and then
 * clears both fields.
 */
package unnamed;

final class SwitchPanelCleanupTask implements Runnable {

	final TabListManager manager;

	SwitchPanelCleanupTask(TabListManager tabListManager) {
		manager = tabListManager;
	}

	@Override
	public final void run() {
		if (manager.switchPanel != null) {
			manager.controller.switchToTab(manager.pendingTab);
			manager.switchPanel = null;
			manager.pendingTab = null;
		}
	}
}
