/*
 * Drives the tab switcher from touch gestures. The first drag after canStartGesture picks a mode:
 * a horizontal drag with offset at or above 0 gives CREATE, a negative one gives CLOSE, and a
 * vertical drag gives HORIZONTAL. That first drag replaces the animator's content with a
 * TabsSwitchPanel built from screenshot wrappers of every tab and marks the listener active. Later
 * drags move the panel, and a release starts a fling and passes the panel the matching end task
 * through setDoInEnd. Event 30 aborts a running switch. Each path that ends a switch calls
 * setActive(false), which allows a new gesture.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.framework.TabsSwitchPanel;
import com.baidu.browser.framework.ui.BdViewAnimatorGesture;

import java.util.ArrayList;
import java.util.List;

public final class TabSwitchGestureListener implements EventListener, GestureHandler {
	
	BrowserFrame controller;
	TabsSwitchPanel switchPanel;
	/**
	 * The panel index captured on CLOSE and HORIZONTAL releases, before the fling moves it.
	 */
	int savedPosition;
	/**
	 * UNDEFINED until the first drag of a gesture decides the mode; canStartGesture resets it.
	 */
	private TabAnimationState gestureState;
	/**
	 * Set by event 30 so that the remaining drags and releases of that gesture are ignored;
	 * cleared at the next canStartGesture.
	 */
	private boolean gestureLocked;
	/**
	 * True from the first drag until the switch ends. While true, canStartGesture refuses new
	 * gestures.
	 */
	private boolean active;
	private Runnable createEndTask;
	private Runnable closeEndTask;
	private Runnable horizontalEndTask;
	private Context context;
	

	/**
	 * Leaves controller and context null and registers for no events.
	 */
	private TabSwitchGestureListener() {
		gestureState = TabAnimationState.UNDEFINED;
		gestureLocked = false;
		active = false;
		
			createEndTask = new SwitchEndTask(this);
			closeEndTask = new TabSwitchRunnable(this);
			horizontalEndTask = new TabRestoreRunnable(this);
		}
	
	
	public TabSwitchGestureListener(BrowserFrame controller, Context context) {
		gestureState = TabAnimationState.UNDEFINED;
		gestureLocked = false;
		active = false;
		
			createEndTask = new SwitchEndTask(this);
			closeEndTask = new TabSwitchRunnable(this);
			horizontalEndTask = new TabRestoreRunnable(this);
			this.controller = controller;
			this.context = context;
			// Event 30 is the abort signal handled in onEventRecieved.
			EventCenter.getInstance().register(this, 30);
	}
	
	private List wrapTabs(List list) {
		return wrapTabs(list, context);
	}

	/**
	 * Builds one ScreenshotCapturer per tab, carrying the tab's index; for example, three tabs
	 * give wrappers for indexes 0, 1 and 2. The list's capacity matches the tab count.
	 */
	public static List wrapTabs(List list, Context context) {
		ArrayList list1;
		list1 = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			list1.add(new ScreenshotCapturer((TabPage) list.get(i),
					context, i));
		}
		return list1;
	}
	
	/**
	 * Shows the toolbar popup, hides the clear-focus menu, clears HostConfig.isEnabled and posts
	 * event 1600. It also posts 1401 when the current tab is in home mode. A NullPointerException
	 * from the full-screen title bar update is only printed, so the switch still proceeds.
	 */
	private void prepareSwitch() {
		controller.showToolbarPopup();
		controller.getClearFocusMenu().hide();
		HostConfig.isEnabled = false;
		try {
			controller.updateTitlebarFullScreen();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		EventCenter.getInstance().postEvent(1600);
		
		if (controller.getCurrentTab().getViewMode() == 0) {
			EventCenter.getInstance().postEvent(1401);
		}
	}
	
	/**
	 * On deactivation, it posts 1601. A special tab in home mode stops there, without 1400 or a
	 * title bar update. A normal home tab also posts 1400, and every other case updates the title
	 * bar.
	 */
	final void setActive(boolean flag) {
		active = flag;
		if (!active) {
			EventCenter.getInstance().postEvent(1601);
			if(controller.getCurrentTab().getViewMode() == 0 ) {
				if(!controller.getCurrentTab().isNormalTab()) {
					return;
				}
				EventCenter.getInstance().postEvent(1400);
			}
			controller.updateTitlebar();
		}
	}

	@Override
	public final void onHorizontalRelease(float afloat[]) {
		if (gestureLocked) {
			return;
		}
		if (gestureState == TabAnimationState.CREATE) {
			switchPanel.onCreateFling( afloat );
			switchPanel.setDoInEnd( createEndTask );
		} else if (gestureState == TabAnimationState.CLOSE) {
			// Saved before onVerticalFling changes the panel's index.
			this.savedPosition = this.switchPanel.getCurrentIndex();
			switchPanel.onVerticalFling(afloat);
			switchPanel.setDoInEnd(closeEndTask);
		}
	}

	/**
	 * Refuses while a switch is active. Otherwise it resets the mode and lock, takes the context
	 * from the current tab and dismisses any pop menu.
	 */
	@Override
	public final boolean canStartGesture() {
		boolean ret = false;
		if (!active) {
			gestureState = TabAnimationState.UNDEFINED;
			context = controller.getCurrentTab().getContext();
			gestureLocked = false;
			controller.getPopMenuLayout().dismissPopMenu();
			ret = true;
		}
		return ret;
	}

	@Override
	public final boolean onHorizontalDrag(float offset) {
		if (gestureLocked) {
			return true;
		}
		boolean horizontalStarted = gestureState == TabAnimationState.UNDEFINED;
		if (horizontalStarted) {
			prepareSwitch();
			// For example, an offset of 5.0 or 0.0 gives CREATE, and -5.0 gives CLOSE.
			if (offset >= 0.0F) {
				gestureState = TabAnimationState.CREATE;
			} else {
				gestureState = TabAnimationState.CLOSE;
			}
			if (gestureState == TabAnimationState.CREATE) {
				switchPanel = new TabsSwitchPanel(context);
				BdViewAnimatorGesture gesture = (BdViewAnimatorGesture) controller.getAnimator();
				TabPage current = controller.getCurrentTab();
				List tabs = controller.getTabs();
				int i = tabs.indexOf(current);
				List list1 = wrapTabs(tabs);
				// A blank card is inserted after the current tab. For example, with tabs [A, B, C]
				// and B current (i = 1), the list becomes [A, B, new, C] and create drawing starts
				// at index 2.
				list1.add(i + 1, new ScreenshotCapturer(null, context, true, -1));
				switchPanel.setTabsAndFocus(list1, i);
				switchPanel.setActionOutsideType(gestureState);
				switchPanel.setCreateActionStartDrawEnv(i + 1);
				// The animator is emptied before the panel is added, so only the panel is shown
				// during the gesture.
				gesture.removeAllViews();
				gesture.addView(switchPanel);
			} else if (gestureState == TabAnimationState.CLOSE) {
				switchPanel = new TabsSwitchPanel(context);
				BdViewAnimatorGesture gesture = (BdViewAnimatorGesture) controller.getAnimator();
				TabPage current = controller.getCurrentTab();
				List tabs = controller.getTabs();
				int i = tabs.indexOf(current);
				List list1 = wrapTabs(tabs);
				switchPanel.setTabsAndFocus(list1, i);
				switchPanel.setActionOutsideType(gestureState);
				gesture.removeAllViews();
				gesture.addView(switchPanel);
			}
			// Marked active only after the panel is installed, which blocks canStartGesture until
			// the switch ends.
			setActive(true);
		} else if (gestureState == TabAnimationState.CREATE) {
			switchPanel.onCreateDrag(offset);
		} else if (gestureState == TabAnimationState.CLOSE) {
			switchPanel.onVerticalDrag(offset);
		} else  {
			Math.abs(1 / 0);
		}
		return true;
	}

	@Override
	public final void onScaleDetected() {
		setActive(false);
	}

	@Override
	public final void onVerticalRelease(float afloat[]) {
		// Only a gesture that began as a vertical drag flings here, using horizontalEndTask.
		if (!gestureLocked && gestureState == TabAnimationState.HORIZONTAL) {
			this.savedPosition = this.switchPanel.getCurrentIndex();
			switchPanel.onHorizontalFling(afloat);
			switchPanel.setDoInEnd(horizontalEndTask);
		}
	}

	@Override
	public final boolean onVerticalDrag(float f) {
		if (gestureLocked) {
			return true;
		}
		
		// A vertical first drag builds the panel in HORIZONTAL mode, without the extra create
		// card.
		if (gestureState == TabAnimationState.UNDEFINED) {
			prepareSwitch();
			switchPanel = new TabsSwitchPanel(context);
			BdViewAnimatorGesture gesture = (BdViewAnimatorGesture) controller.getAnimator();
			TabPage currentTab = controller.getCurrentTab();
			List tabs = controller.getTabs();
			int i = tabs.indexOf(currentTab);
			List list1 = wrapTabs(tabs);
			switchPanel.setTabsAndFocus(list1, i);
			switchPanel.setActionOutsideType(TabAnimationState.HORIZONTAL);
			gestureState = TabAnimationState.HORIZONTAL;
			gesture.removeAllViews();
			gesture.addView(switchPanel);
			setActive(true);
		} else {
			switchPanel.onHorizontalDrag(f);
		}
		return true;
	}

	@Override
	public final void onEventRecieved(int eventId) {
		// While a switch runs, it locks out the rest of the gesture, puts the current tab's view
		// back in the animator, deactivates and drops the panel. The tabs are laid out again
		// whether or not a switch was running.
		if (eventId == 30) {
			if (active) {
				gestureLocked = true;
				BdViewAnimatorGesture gesture = (BdViewAnimatorGesture) controller.getAnimator();
				TabPage currentTab = controller.getCurrentTab();
				gesture.removeAllViews();
				gesture.addView(currentTab.getActiveView());
				setActive(false);
				switchPanel = null;
			}
			controller.layoutTabs();
		}
	}
}
