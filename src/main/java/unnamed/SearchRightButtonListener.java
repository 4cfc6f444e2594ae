/*
 * Right-button handler for the page search bar. It drops focus from the bar's text field if
 * focused, then calls findNext(true) on the bar's page searcher to search forward. Release does
 * nothing.
 */
package unnamed;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.explorer.pagesearch.BdPageSearchBar;

public final class SearchRightButtonListener implements ButtonClickListener {
	final BdPageSearchBar searchBar;

	public SearchRightButtonListener(BdPageSearchBar bar) {
		this.searchBar = bar;
	}

	@Override
	public final void onButtonClick(BdAbsButton button) {
		if (BdPageSearchBar.editTextOf(this.searchBar).isFocused()) {
			BdPageSearchBar.editTextOf(this.searchBar).clearFocus();
		}

		BdPageSearchBar.pageSearcherOf(this.searchBar).findNext(true);
	}

	@Override
	public final void onButtonRelease(BdAbsButton button) {
	}
}
