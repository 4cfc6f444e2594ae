package unnamed;

import com.baidu.browser.framework.TabsSwitchPanel;

/**
 * 标签浏览，手动滑屏、自动窗口切换
 */
public final class SwitchPanelState {
    /**
     * Panel whose transition this object tracks; it is fixed once constructed.
     */
    final TabsSwitchPanel panel;
    // transition mode
    public TransitionMode mode;
    // start x position
    public float startX;
    // start y position
    public float startY;
    // end x position
    public float endX;
    // end y position
    public float endY;
    // current select index
    public int currentIndex;
    // animation start time
    public long startTime;
    // animation end time
    public long endTime;

    public SwitchPanelState(TabsSwitchPanel panel) {
        this.panel = panel;
        // Defaults are manual mode, zero coordinates and times, and an index of -1 meaning no tab
        // is selected yet.
        mode = TransitionMode.MANUALLY;
        startX = 0.0f;
        startY = 0.0f;
        endX = 0.0f;
        endY = 0.0f;
        currentIndex = -1;
        startTime = 0;
        endTime = 0;
    }

}
