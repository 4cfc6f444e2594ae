/*
 * Handles any editor action on the URL field by submitting the panel's addition view. Returning
 * true marks the action as consumed, so the default IME handling is skipped.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

final class UrlEditorActionListener implements TextView.OnEditorActionListener {
	final UrlEditPanel parent;
	final BdHomeAdditionView view;
	
	UrlEditorActionListener(UrlEditPanel parent, BdHomeAdditionView view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		BdHomeAdditionView.submit(this.parent.homeView);
		return true;
	}
}
