/*
 * Shows a hint that saved pages passed the size given to it, wiring dismissal to raise the warning
 * level and clicks to close the hint.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import com.baidu.browser.readlater.BdHintView;

final class ShowArchiveHintTask implements Runnable {

	final long sizeBytes;

	final OfflinePageManager owner;

	ShowArchiveHintTask(final OfflinePageManager pm, final long size) {
		this.owner = pm;
		this.sizeBytes = size;
	}

	@Override
	public final void run() {
		BdHintView hintView = new BdHintView(owner.browser
				.getAppContext());
		// The size is shown in whole MiB by integer division, e.g. 52428800 bytes gives 50.
		hintView.setText(owner.browser.getAppContext().getResources()
				.getString(R.string.archive_exceed_hint,
						sizeBytes / 1024 / 1024));
		hintView.setDismissListener(new HintDismissListener2(this));
		hintView.setOnClickListener(new HintClickListener(this, hintView));
		hintView.show();
	}
}
