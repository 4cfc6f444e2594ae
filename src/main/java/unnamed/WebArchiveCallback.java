/*
 * Finishes the replace path of saveArchive. When the engine returns a saved path it updates the
 * stored entry for the url and reports onReplaced; otherwise it reports onReplaceFailed.
 */
package unnamed;

import com.baidu.webkit.sdk.BValueCallback;

final class WebArchiveCallback implements BValueCallback {

    final String url;

    final ArchiveCallback callback;

    final String title;

    final OfflinePageManager owner;

    WebArchiveCallback(final OfflinePageManager pm, final String connUrl,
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

            // id, thumbnailPath, pinned and offline keep their field defaults in the entry passed
            // to update.
            ArchiveStore.getInstance().update(entry);
            if (callback != null) {
                callback.onReplaced();
            }
        } else {
            if (callback != null) {
                callback.onReplaceFailed();
            }
        }
    }
}
