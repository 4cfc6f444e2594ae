/*
 * Dialog button listener that runs a given Runnable synchronously inside the click; confirmDelete
 * uses it so deletion happens only after confirmation.
 */
package unnamed;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {

	final DownloadManagerView owner;
	final Runnable callback;

	RunnableClickListener(DownloadManagerView downloadmanagerview,
			Runnable runnable) {
		owner = downloadmanagerview;
		callback = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		callback.run();
	}
}
