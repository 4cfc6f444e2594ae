/*
 * Clear-button handler: it first empties the wrapper's edit text and then notifies the optional
 * ClearListener, so the listener already sees an empty field.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.core.ui.BdEditTextWrapper;

/**
 * Click on the clear button of a BdEditTextWrapper: empties the text and tells the wrapper's
 * clear listener, if it has one.
 */
public final class ClearClickListener implements View.OnClickListener {
    final BdEditTextWrapper wrapper;

    public ClearClickListener(BdEditTextWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onClick(View view) {
        BdEditTextWrapper.getEditTextOf(wrapper).setText("");
        ClearListener listener = BdEditTextWrapper.getClearListenerOf(wrapper);
        // The wrapper may have no listener set; then only the text is cleared.
        if (listener != null) {
            listener.onClear();
        }
    }
}
