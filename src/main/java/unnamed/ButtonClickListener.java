/*
 * Callbacks a BdAbsButton sends to its listener; both carry the button itself, so one listener can
 * tell several buttons apart.
 */
package unnamed;

import com.baidu.browser.core.ui.BdAbsButton;

/**
 * Listener of a BdAbsButton: a click when the finger is lifted inside the button, and the long
 * press when long presses are enabled.
 */
public interface ButtonClickListener extends BaseListener {

    public void onButtonClick(BdAbsButton button);

    public void onButtonRelease(BdAbsButton button);
}
