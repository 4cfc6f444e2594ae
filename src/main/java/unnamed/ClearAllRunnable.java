/*
 * Deletes every download: it cancels all daemon tasks, removes each database row (and its file
 * when the owner's deleteFile flag is set), then asks the daemon to reload the list.
 */
package unnamed;

import android.database.Cursor;

final class ClearAllRunnable implements Runnable {

    final DownloadManagerView owner;

    ClearAllRunnable(DownloadManagerView downloadmanagerview) {
        owner = downloadmanagerview;
    }

    @Override
    public final void run() {
        // Tasks are cancelled before any row is touched, so each row is removed only after the
        // daemon has been told to stop it.
        DownloadDaemon.getInstance().cancelAllTasks();
        Cursor cursor = DownloadDatabase.getInstance().queryAll();
        if(cursor.getCount() > 0) {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                DownloadManagerView.deleteItem(cursor, owner.deleteFile);

            // The cursor is closed only inside this branch; with zero rows nothing is deleted and
            // no reload is requested.
            cursor.close();
            DownloadManagerView.refreshDownloadList();
        }
    }
}
