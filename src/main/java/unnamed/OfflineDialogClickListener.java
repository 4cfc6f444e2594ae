/*
 * Dialog button handler that starts the reader's load task on any click, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.favorite.OfflineReader;

public final class OfflineDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final OfflineReader reader;
	public OfflineDialogClickListener(OfflineReader offlinereader) {
		reader = offlinereader;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		OfflineReader.startLoadTask(reader);
	}
}
