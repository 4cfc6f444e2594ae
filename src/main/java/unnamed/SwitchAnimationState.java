/*
 * Holds a tab list manager, a tabs switch panel and a float array of positions together; it has no
 * behaviour of its own.
 */
package unnamed;

import com.baidu.browser.framework.TabsSwitchPanel;

final class SwitchAnimationState {

	final TabListManager manager;
	TabsSwitchPanel switchPanel;
	float positions[];
	
	SwitchAnimationState(TabListManager listManager,
			TabsSwitchPanel tabspanel, float positions[]) {
		this.manager = listManager;
		this.switchPanel = tabspanel;
		this.positions = positions;
	}
}
