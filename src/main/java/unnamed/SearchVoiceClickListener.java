/*
 * Clears the search bar's text field and gives it focus. Setting the text to "" fires any
 * TextWatcher registered on that field.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.explorer.pagesearch.BdPageSearchBar;

public final class SearchVoiceClickListener implements View.OnClickListener {
	final BdPageSearchBar searchBar;

	public SearchVoiceClickListener(BdPageSearchBar bar) {
		this.searchBar = bar;
	}

	@Override
	public final void onClick(View view) {
		BdPageSearchBar.editTextOf(this.searchBar).setText("");
		BdPageSearchBar.editTextOf(this.searchBar).requestFocus();
	}
}
