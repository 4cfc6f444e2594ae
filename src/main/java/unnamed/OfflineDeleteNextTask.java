/*
 * Deletes the reader's entry at its selected position: the background step removes the archive
 * through OfflinePageManager, and the UI step drops the entry from the list, rebinds the adapter
 * and shows the plural message for one item.
 */
package unnamed;

import android.os.AsyncTask;

import com.baidu.browser.favorite.OfflineReader;
import com.baidu.browser.inter.BrowserActivity;

public final class OfflineDeleteNextTask extends AsyncTask {
	final OfflineReader reader;
	public OfflineDeleteNextTask(OfflineReader offlinereader) {
		super();
		reader = offlinereader;
	}

	protected final Object doInBackground(Object aobj[]) {
		// The position is checked before the background delete, and again before the removal
		// in onPostExecute.
		if(OfflineReader.getSelectedPosition(reader) < OfflineReader.getItems(reader).size()) {
			ArchiveEntry archiveentry = (ArchiveEntry) OfflineReader.getItems(reader).get(OfflineReader.getSelectedPosition(reader));
			OfflineReader.getLoader(reader);
			OfflinePageManager.deleteArchive(archiveentry);
		}
		// The result is 1 even when the position was out of range and nothing was deleted, so the
		// message still reports one item.
		return Integer.valueOf(1);
	}

	protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        if(OfflineReader.getSelectedPosition(reader) < OfflineReader.getItems(reader).size()) {
            // remove(int) drops by index, so later entries shift down by one.
            OfflineReader.getItems(reader).remove(OfflineReader.getSelectedPosition(reader));
        }
        OfflineReader.getAdapter(reader).setItems(OfflineReader.getItems(reader));
        OfflineReader.getAdapter(reader).notifyDataSetChanged();
        
		String s1 = reader.getResources().getQuantityString(2131492865, integer.intValue(), integer);
		BrowserActivity.runQtSafely(s1);
	}

}
