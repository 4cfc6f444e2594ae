/*
 * On each finger release on the urlbar, switches the search box into search mode and prepares the
 * edit text for typing, unless the current tab is still loading a page. The keyboard is shown in
 * either case.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.searchbox.BdSearchBoxUrlbar;
import com.baidu.global.util.StringUtil;

public final class SearchUrlbarTouchListener implements View.OnTouchListener {
    final BdSearchBoxUrlbar urlbar;

    public SearchUrlbarTouchListener(BdSearchBoxUrlbar urlbar) {
        this.urlbar = urlbar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // While a page loads, the urlbar keeps its current mode and text, and only the
            // keyboard call below still runs.
            if (!BrowserFrame.instance.getCurrentTab().isInPageLoad()) {
                BdSearchBoxUrlbar.getSearchBoxView(this.urlbar).enterSearchMode();
                BdSearchBoxUrlbar.getEditText(this.urlbar).requestFocus();
                BrowserFrame.instance.getAddressBarController().state = SearchState2.INPUT_STATE;
                // 0 is View.VISIBLE. A shown tip has its text saved and is then hidden; otherwise
                // the typed text is saved, and an empty or "ERROR"-prefixed value is wiped from
                // the field.
                if (BdSearchBoxUrlbar.getTipTextView(this.urlbar).getVisibility() == 0) {
                    BdSearchBoxUrlbar.setSavedText(this.urlbar, BdSearchBoxUrlbar.getTipTextView(this.urlbar).getText().toString());
                    this.urlbar.hideTip();
                } else {
                    BdSearchBoxUrlbar.setSavedText(this.urlbar, BdSearchBoxUrlbar.getEditText(this.urlbar).getText().toString());
                    if (StringUtil.isEmpty(BdSearchBoxUrlbar.getSavedText(this.urlbar)) || BdSearchBoxUrlbar.getSavedText(this.urlbar).startsWith("ERROR")) {
                        BdSearchBoxUrlbar.getEditText(this.urlbar).setText("");
                    }
                }
                BdSearchBoxUrlbar.getEditText(this.urlbar).setHint("");
                BdSearchBoxUrlbar.setEditTextFocused(this.urlbar);
                // The clear button follows the field's final contents, so it is hidden after an
                // "ERROR..." text was wiped.
                if (BdSearchBoxUrlbar.getListener(this.urlbar) != null) {
                    if (StringUtil.isEmpty(BdSearchBoxUrlbar.getEditText(this.urlbar).getText().toString())) {
                        BdSearchBoxUrlbar.getListener(this.urlbar).setClearVisible(false);
                    } else {
                        BdSearchBoxUrlbar.getListener(this.urlbar).setClearVisible(true);
                    }
                }
            }
            UrlUtil.showKeyboard(this.urlbar.getContext(), BdSearchBoxUrlbar.getEditText(this.urlbar));
        }
        // Returning false lets the touched view handle the event as well.
        return false;
    }
}
