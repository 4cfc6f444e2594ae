/*
 * Deletes one finished download item: it drops its database row, cancels its notification, and
 * removes the file at dataPath when the owner's deleteFile flag is set.
 */
package unnamed;

import java.io.File;

final class DeleteItemRunnable implements Runnable {

	final DownloadManagerView owner;
	final Object item;

	DeleteItemRunnable(DownloadManagerView downloadmanagerview, Object obj) {
		owner = downloadmanagerview;
		item = obj;
	}

	@Override
	public final void run() {
		// The item is stored as Object and cast here, so callers must pass a DownloadItem or this
		// throws ClassCastException.
		DownloadItem item2 = (DownloadItem) item;
		String local = item2.dataPath;
		DownloadDatabase.getInstance().deleteTask(item2.id);
		// The notification was posted under the task's row id, so the same id cancels it.
		DownloadDaemon.getInstance().notifier.notificationManager.cancel(item2.id);
		if (owner.deleteFile && local != null) {
			File file = new File(local);
			if (file.exists()) {
				file.delete();
			}
		}

		DownloadManagerView.refreshDownloadList();
	}
}
