/*
 * Deletes every saved offline archive. The background step calls OfflinePageManager.deleteArchive
 * on each entry of the reader's item list and returns how many there were. The UI step then
 * empties that list, rebinds the adapter and shows a plural message for the count through
 * BrowserActivity.runQtSafely.
 */
package unnamed;

import android.os.AsyncTask;

import com.baidu.browser.favorite.OfflineReader;
import com.baidu.browser.inter.BrowserActivity;

public final class OfflineDeleteAllTask extends AsyncTask {
	final OfflineReader reader;
	public OfflineDeleteAllTask(OfflineReader offlinereader) {
		super();
		reader = offlinereader;
	}

	protected final Object doInBackground(Object aobj[]) {
		// The size is read once, so the loop covers the entries present when it starts.
		int i = OfflineReader.getItems(reader).size();
		for(int j = 0; j < i; j++) {
			ArchiveEntry archiveentry = (ArchiveEntry) OfflineReader.getItems(reader).get(j);
			OfflineReader.getLoader(reader);
			OfflinePageManager.deleteArchive(archiveentry);
		}

		return Integer.valueOf(i);
	}

	protected final void onPostExecute(Object obj) {
		Integer integer = (Integer) obj;
		OfflineReader.getItems(reader).clear();
        OfflineReader.getAdapter(reader).setItems(OfflineReader.getItems(reader));
        OfflineReader.getAdapter(reader).notifyDataSetChanged();

		String s1 = reader.getResources().getQuantityString(2131492865, integer.intValue(), integer);
		BrowserActivity.runQtSafely(s1);
	}

}
