/*
 * After each edit, shows or hides the BdEditbox's clear button, reapplies the drop-down filter
 * when a drop-down exists, and passes the new text to the event listener when one is set.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.browser.core.ui.BdEditbox;

public final class EditboxTextWatcher implements TextWatcher {

    private EditboxTextWatcher(BdEditbox editbox) {
        editbox2 = editbox;
    }

    /**
     * The byte argument is ignored; it only gives this public constructor a signature distinct
     * from the private one.
     */
    public EditboxTextWatcher(BdEditbox editbox, byte b) {
        this(editbox);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String s = editable.toString();
        // Empty text makes the button INVISIBLE, which keeps its layout space.
        if (s != null && !s.equals(""))
            BdEditbox.getClearButtonOf(editbox2).setVisibility(View.VISIBLE);
        else
            BdEditbox.getClearButtonOf(editbox2).setVisibility(View.INVISIBLE);
        if (BdEditbox.getDropDownListboxOf(editbox2) != null)
            BdEditbox.applyFilter(editbox2);
        if (BdEditbox.getEventListenerOf(editbox2) != null)
            BdEditbox.getEventListenerOf(editbox2).onSelect(editable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    final BdEditbox editbox2;
}
