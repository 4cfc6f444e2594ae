/*
 * Finishes the new-save path of saveArchive. When the engine returns a saved path it inserts a new
 * entry for the url and reports onSaved; otherwise it reports onSaveFailed.
 */
package unnamed;

import com.baidu.webkit.sdk.BValueCallback;

final class WebArchiveXmlCallback implements BValueCallback {

    final OfflinePageManager owner;

    final String url;

    final ArchiveCallback callback;

    final String title;

    WebArchiveXmlCallback(final OfflinePageManager pm, final String connUrl,
            final String cTitle, final ArchiveCallback cb) {
        this.owner = pm;
        this.url = connUrl;
        this.title = cTitle;
        this.callback = cb;
    }

    @Override
    public final void onReceiveValue(final Object obj) {
        // A null result means no archive path came back; callback may be null in either case.
        String pathString = (String) obj;
        if (pathString != null) {
            ArchiveEntry entry = new ArchiveEntry();
            entry.url = this.url;
            // title holds the sanitized file name that saveArchive passed in, not the raw page
            // title.
            entry.title = title;
            entry.filePath = pathString;
            entry.savedTime = System.currentTimeMillis();

            // id, thumbnailPath, pinned and offline keep their field defaults in the entry that is
            // inserted.
            ArchiveStore.getInstance().insert(entry);
            if (callback != null) {
                callback.onSaved();
            }
        } else {
            if (callback != null) {
                callback.onSaveFailed();
            }
        }
    }
}
