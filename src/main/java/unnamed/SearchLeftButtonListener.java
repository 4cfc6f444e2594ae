/*
 * Acts on click only: the release callback does nothing, so one tap runs one search and holding
 * the button adds nothing.
 */
package unnamed;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.explorer.pagesearch.BdPageSearchBar;

/**
 * The go button at the left of the find-in-page bar: searches the page for the typed text.
 */
public final class SearchLeftButtonListener implements ButtonClickListener {
    final BdPageSearchBar searchBar;

    public SearchLeftButtonListener(BdPageSearchBar bar) {
        this.searchBar = bar;
    }

    @Override
    public final void onButtonClick(BdAbsButton button) {
        this.searchBar.submitSearch();
    }

    /**
     * Nothing happens on release; the click has already searched.
     */
    @Override
    public final void onButtonRelease(BdAbsButton button) {
    }
}
