/*
 * Reports the outcome of offline-page archiving to the user: each of the four callbacks loads a
 * string resource through the frame's context and passes it to BrowserActivity.runQtSafely. Only a
 * successful save does more, calling trimToLimit on the offline manager afterwards.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import com.baidu.browser.inter.BrowserActivity;

final class UserPromptCallbackImpl implements ArchiveCallback {
	final OfflinePageManager offlineManager;
	final BrowserFrame frame;

	UserPromptCallbackImpl(BrowserFrame browserframe, OfflinePageManager offlinepagemanager) {
		super();
		frame = browserframe;
		offlineManager = offlinepagemanager;
	}

	@Override
	public final void onReplaced() {
		String s = frame.context.getString(R.string.open_offline_file_update_success);
		BrowserActivity.runQtSafely(s);
	}

	@Override
	public final void onReplaceFailed() {
		String s = frame.context.getString(R.string.open_offline_file_update_failed);
		BrowserActivity.runQtSafely(s);
	}

	@Override
	public final void onSaved() {
		String s = frame.context.getString(R.string.period_save_success);
		BrowserActivity.runQtSafely(s);
		// Runs after the message is handed off, so the message goes out even if trimming throws.
		offlineManager.trimToLimit();
	}

	@Override
	public final void onSaveFailed() {
		String s = frame.context.getString(R.string.period_save_failed);
		BrowserActivity.runQtSafely(s);
	}
}
