/*
 * Keeps the page search bar in step with its text after every edit. Empty text makes the voice
 * button INVISIBLE, clears highlights, disables the action and right buttons and hides the tip.
 * Non-empty text runs findMatches, shows the voice button and enables both buttons when there is a
 * match.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.browser.explorer.pagesearch.BdPageSearchBar;

public final class SearchTextWatcher2 implements TextWatcher {
	final BdPageSearchBar searchBar;

	public SearchTextWatcher2(BdPageSearchBar bar) {
		this.searchBar = bar;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (editable.toString().length() == 0) {
			BdPageSearchBar.voiceButtonOf(this.searchBar).setVisibility(4);
			BdPageSearchBar.pageSearcherOf(this.searchBar).clearHighlights();
			BdPageSearchBar.actionButtonOf(this.searchBar).setClickable(false);
			BdPageSearchBar.rightButtonOf(this.searchBar).setClickable(false);
			BdPageSearchBar.pageSearcherOf(this.searchBar).setBarVisible(false);
		} 
		else {
			int count = BdPageSearchBar.pageSearcherOf(this.searchBar).findMatches(editable.toString());
			BdPageSearchBar.voiceButtonOf(this.searchBar).setVisibility(0);
			String message = "finded: " + String.valueOf(count);
			// Buttons are only enabled here: a count of 0 or -1 leaves them as they were, and they
			// are disabled only by the empty-text branch.
			if (count > 0) {
				BdPageSearchBar.actionButtonOf(this.searchBar).setClickable(true);
				BdPageSearchBar.rightButtonOf(this.searchBar).setClickable(true);
			}
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
	}
}
