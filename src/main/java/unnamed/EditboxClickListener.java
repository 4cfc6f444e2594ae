/*
 * Click listener that asks the BdEditbox given at construction to refresh its clear button on
 * every tap.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.core.ui.BdEditbox;

/**
 * Tap on the text field of a BdEditbox: shows the clear button again when there is text.
 */
public final class EditboxClickListener implements View.OnClickListener {
    final BdEditbox editbox;

    public EditboxClickListener(BdEditbox editbox) {
        this.editbox = editbox;
    }

    @Override
    public final void onClick(View view) {
        editbox.refreshClearButton();
    }
}
