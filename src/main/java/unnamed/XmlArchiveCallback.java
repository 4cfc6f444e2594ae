/*
 * Finishes the .webarchivexml save of saveArchive. On a non-null result it builds an entry and
 * reads owner.replacing when the result arrives: true inserts and reports onSaved, false updates
 * and reports onReplaced. A null result reports the matching failure.
 */
package unnamed;

import com.baidu.webkit.sdk.BValueCallback;

import java.io.File;

final class XmlArchiveCallback implements BValueCallback {

	final String url;

	final OfflinePageManager owner;

	final ArchiveCallback callback;

	final String title;

	final File dir;

	XmlArchiveCallback(final OfflinePageManager pm, final String connUrl,
			final ArchiveCallback cb, final File directory,
			final String fileName) {
		this.owner = pm;
		this.url = connUrl;
		this.callback = cb;
		this.dir = directory;
		this.title = fileName;
	}

	@Override
	public final void onReceiveValue(final Object obj) {
		String pathString = (String) obj;
		if (pathString != null) {
			ArchiveEntry entry = new ArchiveEntry();
			entry.url = url;
			entry.title = title;
			// The path is rebuilt from the directory and file name used for the write, not taken
			// from the returned string.
			entry.filePath = new File(dir, title + ".webarchivexml")
					.getAbsolutePath();
			entry.savedTime = System.currentTimeMillis();

			// The store is written only inside this check, so with a null callback no entry is
			// recorded.
			if (callback != null) {
				if (owner.replacing) {
					long result = ArchiveStore.getInstance().insert(entry);
					// insert returns -1 on failure, which is reported as onSaveFailed.
					if (result != -1) {
						callback.onSaved();
					} else {
						callback.onSaveFailed();
					}
				} else {
					// update returning false is reported as onReplaceFailed.
					if (ArchiveStore.getInstance().update(entry)) {
						callback.onReplaced();
					} else {
						callback.onReplaceFailed();
					}
				}
			}
		} else {
			if (callback != null) {
				if (owner.replacing) {
					callback.onSaveFailed();
				} else {
					callback.onReplaceFailed();
				}
			}
		}
	}
}
