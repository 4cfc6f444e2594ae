/*
 * Deletes one download group's task: it cancels the task in the daemon, removes its database row,
 * optionally deletes the downloaded file and its ".tmp" partial file, then requests a list reload.
 */
package unnamed;

import java.io.File;

final class DeleteFileRunnable implements Runnable {

	final DownloadManagerView owner;
	final DownloadGroup group;

	DeleteFileRunnable(DownloadManagerView downloadmanagerview, DownloadGroup downloadgroup) {
		owner = downloadmanagerview;
		group = downloadgroup;
	}

	@Override
	public final void run() {
		DownloadTask2 downloadtask = group.task;
		// The task is cancelled before its row is deleted, so the row is removed only after the
		// daemon has been told to stop it.
		DownloadDaemon.getInstance().cancelTask(downloadtask);
		DownloadDatabase.getInstance().deleteTask(downloadtask.rowId);
		if (owner.deleteFile) {
			String local = downloadtask.filePath;
			if (owner.deleteFile && local != null) {
				File file = new File(local);
				if (file.exists()) {
					file.delete();
				}
				// A partial download is kept next to the target with ".tmp" appended, e.g.
				// "/sdcard/a.zip" has "/sdcard/a.zip.tmp", so both are removed.
				String tmp = downloadtask.filePath + ".tmp";
				file = new File(tmp);
				if (file.exists()) {
					file.delete();
				}
			}
		}

		DownloadManagerView.refreshDownloadList();
	}
}
