/*
 * Go-key handler for one BdSearchBoxUrlbar. It trims the typed text, and for non-blank text it
 * hides the keyboard, resets the urlbar's focus state and passes the text to
 * BrowserFrame.instance.loadSearchUrl.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.browser.searchbox.BdSearchBoxUrlbar;

/**
 * The Go key of the urlbar: loads the typed url, or searches the typed words, and leaves input
 * mode. Blank text is ignored and the keyboard stays.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    final BdSearchBoxUrlbar urlbar;

    public EditorActionListener(BdSearchBoxUrlbar urlbar) {
        this.urlbar = urlbar;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String text = this.urlbar.getUrlText().trim();
        if (text.length() == 0) {
            return true;
        }
        UrlUtil.hideKeyboard(this.urlbar.getContext(), this.urlbar.getInputField());
        // Input mode ends here, before the load starts, so the urlbar does not wait on the load.
        this.urlbar.resetFocusState();
        BrowserFrame.instance.loadSearchUrl(text);
        // Both paths return true, so the editor never handles the action itself.
        return true;
    }
}
