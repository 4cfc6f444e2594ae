/*
 * Lazily created singleton holding the tab list and one BdWindowTab built for the active browser
 * activity. setTabs stores the list and has the window tab rebuild.
 */
package unnamed;

import com.baidu.browser.framework.menu.BdWindowTab;
import com.baidu.browser.inter.BrowserActivity;

import java.util.List;

public final class TabMenuManager {
    private static TabMenuManager instance;
    /**
     * Computed once at class load: 105 scaled by UrlUtil.zoomScale and truncated, so a scale of
     * 1.5 gives 157.
     */
    public static final int ITEM_WIDTH = (int) (105F * UrlUtil.zoomScale);
    private List tabs;
    private BrowserFrame controller;
    private BdWindowTab windowTab;

    public static synchronized TabMenuManager getInstance() {
        if (instance == null) {
            instance = new TabMenuManager();
        }
        return instance;
    }

    /**
     * BrowserFrame.instance and BrowserActivity.activeInstance are read once, on the first
     * getInstance call.
     */
    private TabMenuManager() {
        controller = BrowserFrame.instance;
        windowTab = new BdWindowTab(BrowserActivity.activeInstance, (byte) 0);
    }

    public final void setTabs(List tabs) {
        // The caller's list is kept by reference, so later changes to it show through getTabs.
        this.tabs = tabs;
        if (windowTab != null) {
            windowTab.rebuildTabs();
        }
    }

    public final List getTabs() {
        return tabs;
    }

    public final BdWindowTab getWindowTab() {
        return windowTab;
    }
}
