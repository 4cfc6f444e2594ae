/*
 * The click goes through the global BrowserFrame.instance rather than the tab strip, so that frame
 * must exist before any click.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.framework.menu.BdWindowTab;

/**
 * The "+" button of the tab strip: opens a new tab.
 */
public final class TabAddClickListener implements View.OnClickListener {
    final BdWindowTab windowTab;

    public TabAddClickListener(BdWindowTab windowTab) {
        this.windowTab = windowTab;
    }

    @Override
    public final void onClick(View v) {
        BrowserFrame.instance.newTab();
    }
}
