/*
 * Holds the controller, the tab list, a switch panel and a pending tab, which
 * SwitchPanelCleanupTask consumes; logTabs writes each tab's index and type between two marker
 * lines.
 */
package unnamed;

import com.baidu.browser.framework.TabsSwitchPanel;

import java.util.List;

public final class TabListManager {

	Runnable cleanupTask;
	BrowserFrame controller;
	TabsSwitchPanel switchPanel;
	List tabs;
	TabPage pendingTab;
	
	TabListManager(BrowserFrame controller, List tabs) {
		cleanupTask = new SwitchPanelCleanupTask(this);
		this.controller = controller;
		this.tabs = tabs;
	}
	
	public final void logTabs() {
		Logger.error("----------------------");
		List tabs = this.tabs;
		for (int i = 0; i < tabs.size(); i++) {
			Logger.error(i + " "
					+ ((TabPage) tabs.get(i)).getTabType().toString());
		}
		Logger.error("+++++++++++++++++");
	}
}
