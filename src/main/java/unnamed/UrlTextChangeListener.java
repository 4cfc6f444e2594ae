/*
 * When the URL text changes and the title has not been edited, fills the title box with the site
 * name that BdHomeAdditionView.extractSiteName derives from the URL. It then refreshes the URL
 * box's clear button and the OK button state.
 */
package unnamed;

import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

final class UrlTextChangeListener implements SuggestSelectListener {
	final UrlEditPanel parent;
	final BdHomeAdditionView view;
	
	UrlTextChangeListener(UrlEditPanel parent, BdHomeAdditionView view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final void onSelect(String text) {
		if (!this.parent.editing) {
			String siteName = BdHomeAdditionView.extractSiteName(text);
			this.parent.titleBox.setText(siteName);
		}
		this.parent.urlBox.refreshClearButton();
		this.parent.updateOkButton();
	}
}
