/*
 * Runs when the user confirms the clear-list menu entry; it deletes every row that queryOrdered
 * returns through the shared deleteItem helper, then requests a list reload.
 */
package unnamed;

import android.database.Cursor;

final class ClearCompletedRunnable implements Runnable {

	final DownloadManagerView owner;

	ClearCompletedRunnable(DownloadManagerView downloadmanagerview) {
		owner = downloadmanagerview;
	}

	@Override
	public final void run() {
		Cursor cursor = DownloadDatabase.getInstance().queryOrdered();
		if (cursor.getCount() > 0) {
			// A new cursor sits before row zero, so the first moveToNext lands on row zero and the
			// loop visits every row, as moveToFirst would.
			for (cursor.moveToNext(); !cursor.isAfterLast(); cursor
					.moveToNext())
				DownloadManagerView.deleteItem(cursor, owner.deleteFile);

			cursor.close();
			DownloadManagerView.refreshDownloadList();
		}
	}
}
