/*
 * Action-button handler for the page search bar. It drops focus from the bar's text field if
 * focused, then calls findNext(false) on the bar's page searcher to search backward. Release does
 * nothing.
 */
package unnamed;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.explorer.pagesearch.BdPageSearchBar;

public final class SearchActionButtonListener implements ButtonClickListener {
	final BdPageSearchBar searchBar;

	public SearchActionButtonListener(BdPageSearchBar bar) {
		this.searchBar = bar;
	}

	@Override
	public final void onButtonClick(BdAbsButton button) {
		if (BdPageSearchBar.editTextOf(this.searchBar).isFocused()) {
			BdPageSearchBar.editTextOf(this.searchBar).clearFocus();
		}

		BdPageSearchBar.pageSearcherOf(this.searchBar).findNext(false);
	}

	@Override
	public final void onButtonRelease(BdAbsButton button) {
	}
}
