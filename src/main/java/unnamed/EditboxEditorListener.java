/*
 * Editor-action listener bound to one BdEditbox; it hides the soft keyboard of the window that
 * holds the field that fired the action.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdEditbox;

/**
 * Editor action (the IME's action key) in the text field of a BdEditbox: closes the soft
 * keyboard. Callers that want more set their own listener on getEditText().
 */
public final class EditboxEditorListener implements TextView.OnEditorActionListener {
    final BdEditbox editbox;

    public EditboxEditorListener(BdEditbox editbox) {
        this.editbox = editbox;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The service comes from the editbox's context, while the window token comes from view,
        // the field that raised the action.
        InputMethodManager imm = (InputMethodManager) editbox.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Returning true consumes the action for every actionId, so the editor never runs its
        // default step, such as moving focus on Next.
        return true;
    }
}
