/*
 * Focus listener for one BdEditbox that ties the clear button to focus: on gaining focus it defers
 * to refreshClearButton, and on losing focus it hides the button directly.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.core.ui.BdEditbox;

/**
 * Focus of the text field of a BdEditbox: with focus the clear button shows when there is text,
 * without focus it is hidden (INVISIBLE, as the text watcher hides it).
 */
public final class EditboxFocusListener implements View.OnFocusChangeListener {
    final BdEditbox editbox;

    public EditboxFocusListener(BdEditbox editbox) {
        this.editbox = editbox;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            editbox.refreshClearButton();
        } else {
            // INVISIBLE keeps the button's space in the layout, so the field does not change size
            // when focus leaves.
            BdEditbox.getClearButtonOf(editbox).setVisibility(View.INVISIBLE);
        }
    }
}
