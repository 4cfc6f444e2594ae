/*
 * Click callback for BdAbsCtrlButton; the button is passed, so one listener can serve several.
 */
package unnamed;

import com.baidu.browser.core.ui.BdAbsCtrlButton;

/**
 * Listener of a BdAbsCtrlButton, told when the button is clicked.
 */
public interface ButtonEventListener extends BaseListener {

    public void onButtonClicked(BdAbsCtrlButton button);
}
