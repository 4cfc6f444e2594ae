/*
 * Closes the hint view when the hint is clicked.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.readlater.BdHintView;

final class HintClickListener implements View.OnClickListener {

	final BdHintView hintView;

	final ShowArchiveHintTask task;

	HintClickListener(final ShowArchiveHintTask t, final BdHintView view) {
		this.task = t;
		this.hintView = view;
	}

	@Override
	public final void onClick(final View v) {
		hintView.dismiss();
	}
}
