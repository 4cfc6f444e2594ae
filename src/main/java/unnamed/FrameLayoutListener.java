/*
 * Listener interface, extending BaseListener, with one callback that receives the clicked
 * BdAbsFrameLayout.
 */
package unnamed;

import com.baidu.browser.core.ui.BdAbsFrameLayout;

/**
 * Listener of a BdAbsFrameLayout, told when the layout is clicked.
 */
public interface FrameLayoutListener extends BaseListener {

    public void onFrameLayoutClick(BdAbsFrameLayout layout);
}
