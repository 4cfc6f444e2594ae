/*
 * When the title box reports text, sets the panel's editing flag only while the title field has
 * focus and the text is non-empty. It then rechecks whether OK may be enabled, and that flag
 * decides whether URL changes still overwrite the title.
 */
package unnamed;

import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

final class TitleTextChangeListener implements SuggestSelectListener {
	final UrlEditPanel parent;
	final BdHomeAdditionView view;
	
	TitleTextChangeListener(UrlEditPanel parent, BdHomeAdditionView view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final void onSelect(String text) {
		this.parent.editing = (this.parent.titleBox.getEditText().isFocused() && text.length() > 0);
		this.parent.updateOkButton();
	}
}
