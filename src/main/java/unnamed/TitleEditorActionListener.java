/*
 * Handles any editor action on the title field by submitting the panel's addition view. Returning
 * true marks the action as consumed, so the default IME handling is skipped.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

final class TitleEditorActionListener implements TextView.OnEditorActionListener {
	final UrlEditPanel parent;
	final BdHomeAdditionView view;
	
	TitleEditorActionListener(UrlEditPanel parent, BdHomeAdditionView view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		BdHomeAdditionView.submit(this.parent.homeView);
		return true;
	}
}
