/*
 * Reacts only once each change is complete; the two earlier TextWatcher hooks are empty. Focus,
 * the suggestion view and the listener are all read through BdSearchBoxUrlbar's static accessors,
 * so all state lives in the urlbar the watcher was built with. The overlay is opened through the
 * address bar view that AddressBarHolder returns for the urlbar's context.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.browser.framework.BdAddressBarView;
import com.baidu.browser.searchbox.BdSearchBoxUrlbar;
import com.baidu.browser.searchbox.BdSuggestView;

/**
 * Follows the typing in the urlbar: while the field is being edited, the suggestion list is
 * filtered by the text (or cleared when it is empty) and shown in the address bar's overlay
 * (BdAddressBarView), and the clear button shows only for
 * non-empty text. Text set by the program while the field is not being edited changes nothing.
 */
public final class UrlTextWatcher implements TextWatcher {
    final BdSearchBoxUrlbar urlbar;

    public UrlTextWatcher(BdSearchBoxUrlbar urlbar) {
        this.urlbar = urlbar;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Without edit focus the whole change is skipped, so the clear button also keeps its
        // current state.
        if (!BdSearchBoxUrlbar.hasEditTextFocus(this.urlbar)) {
            return;
        }
        // Trimmed first, so text of only spaces counts as empty: the list is cleared and the clear
        // button hidden.
        String text = s.toString().trim();
        BdSuggestView suggestView = BdSearchBoxUrlbar.getSuggestView(this.urlbar);
        if (suggestView != null) {
            if (text.length() == 0) {
                suggestView.clearList();
            } else {
                suggestView.search(text);
            }
            // Shown in both branches, so deleting all the text leaves an empty but visible
            // suggestion view.
            suggestView.setVisibility(View.VISIBLE);
            ((BdAddressBarView) AddressBarHolder.getInstance().getAddressBarView(this.urlbar.getContext())).showSuggestView();
        }
        // The clear button follows the trimmed length even when there is no suggestion view.
        if (BdSearchBoxUrlbar.getListener(this.urlbar) != null) {
            BdSearchBoxUrlbar.getListener(this.urlbar).setClearVisible(text.length() > 0);
        }
    }
}
