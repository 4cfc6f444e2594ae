/*
 * Click listener that submits the addition view held by its ButtonBar. The view passed to the
 * constructor is stored, but the click uses the bar's homeView.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

final class OkClickListener implements View.OnClickListener {
	final ButtonBar parent;
	final BdHomeAdditionView view;
	
	OkClickListener(ButtonBar parent, BdHomeAdditionView view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final void onClick(View clickedView) {
		BdHomeAdditionView.submit(this.parent.homeView);
	}
}
