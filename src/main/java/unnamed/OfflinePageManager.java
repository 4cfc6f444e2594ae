/*
 * Saves the current tab's page as an offline archive and manages stored archives. saveArchive
 * writes the page into the storage directory, and a callback object later records an ArchiveEntry
 * in ArchiveStore and reports to the caller. The writer and callback depend on the engine state,
 * whether the url is already stored, and the SDK level. Deletion removes the page file, its
 * companion _files folder, its thumbnail and then the store row. trimToLimit sums all those sizes
 * and schedules a hint when the total reaches the warning size.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.inter.BrowserActivity;

import java.io.File;
import java.util.ArrayList;

public final class OfflinePageManager {

    private static final String[] imageExtensions = { "jpg", "jpeg", "png" };

    /**
     * Source of the app context and of the current tab's page view.
     */
    BrowserFrame browser;

    /**
     * Set by saveArchive before each save without the engine and read later by XmlArchiveCallback.
     * It is true when no stored entry for the url was found (insert, onSaved) and false after an
     * existing entry's files were deleted (update, onReplaced). Because it lives on the manager, a
     * callback sees the value left by the most recent call.
     */
    boolean replacing;

    public OfflinePageManager(final BrowserFrame frame) {
        this.browser = frame;
    }

    // directory sizes are summed in an int, as before
    private long computeSize(final File file) {
        // A plain file gives its length, a directory gives the recursive sum of its files, and
        // anything else, such as a missing path, gives 0. Example: a folder with a 3000-byte image
        // and a subfolder holding a 500-byte file gives 3500.
        long length;
        int size = 0;
        if (file.isFile()) {
            length = file.length();
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error, which leaves the sum at 0.
                if (files != null) {
                    for (File innerFile : files) {
                        if (innerFile.isDirectory()) {
                            size += computeSize(innerFile);
                        } else {
                            size += innerFile.length();
                        }
                    }
                }
            }
            length = size;
        }
        return length;
    }

    /**
     * Files go first, then the store row, which is matched by url.
     */
    public static void deleteArchive(final ArchiveEntry entry) {
        deleteFiles(entry);
        ArchiveStore.getInstance().deleteByUrl(entry.url);
    }

    public static void deleteAllArchives() {
        // Deletes each entry from the list getAll returns; a null list deletes nothing.
        ArrayList<ArchiveEntry> archiveEntries = ArchiveStore.getInstance().getAll();
        if (archiveEntries != null) {
            for (ArchiveEntry archiveEntry : archiveEntries) {
                OfflinePageManager.deleteArchive(archiveEntry);
            }
        }
    }

    /**
     * Deletes the page file, then the companion folder named after the path up to its last dot
     * plus _files, e.g. /x/News.webarchive gives /x/News_files, and then the thumbnail if it
     * exists.
     */
    private static void deleteFiles(final ArchiveEntry entry) {
        if (!TextUtils.isEmpty(entry.filePath)) {
            File file = new File(entry.filePath);
            file.delete();
        }
        int lastDotIndex = entry.filePath.lastIndexOf(".");
        if (lastDotIndex != -1) {
            File attachFolder = new File(entry.filePath.substring(0,
                    lastDotIndex)
                    + "_files");
            FileUtils.deleteDirectory(attachFolder.getPath());
        }
        if (!TextUtils.isEmpty(entry.thumbnailPath)) {
            if (new File(entry.thumbnailPath).exists()) {
                File file = new File(entry.thumbnailPath);
                file.delete();
            }
        }
    }

    /**
     * Returns null unless external storage is mounted; otherwise returns the configured directory,
     * created with its parents if missing.
     */
    private File getStorageDir() {
        File directory = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            ReadLaterConfig config = ReadLaterConfig
                    .getInstance(browser.getAppContext());
            directory = config.getDirectory();
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        return directory;
    }

    /**
     * Sums the sizes of every stored page file, thumbnail and companion folder. When the total
     * reaches the warning size, it posts a ShowArchiveHintTask to the main handler with a 2000 ms
     * delay. Example: at the default 50 MiB level a 60 MiB total posts the hint; once the hint is
     * dismissed the level rises to 100 MiB, so the same total no longer does.
     */
    public final void trimToLimit() {
        long totalSize = 0;
        ReadLaterConfig config = ReadLaterConfig.getInstance(browser
                .getAppContext());
        long limit = config.getWarningSize();

        ArrayList<ArchiveEntry> archiveEntries = ArchiveStore.getInstance().getAll();
        if (archiveEntries != null) {
            for (ArchiveEntry archiveEntry : archiveEntries) {
                if (!TextUtils.isEmpty(archiveEntry.filePath)) {
                    File file = new File(archiveEntry.filePath);
                    totalSize += file.length();
                }
                if (!TextUtils.isEmpty(archiveEntry.thumbnailPath)) {
                    File file2 = new File(archiveEntry.thumbnailPath);
                    totalSize += file2.length();
                }
                // A file path with no dot adds no folder size.
                int lastDotIndex = archiveEntry.filePath.lastIndexOf(".");
                if (lastDotIndex != -1) {
                    File attachFolder = new File(archiveEntry.filePath
                            .substring(0, lastDotIndex) + "_files");
                    totalSize += computeSize(attachFolder);
                }
            }
        }

        if (totalSize >= limit) {

            BrowserActivity.activeInstance.getMainHandler().postDelayed(
                    new ShowArchiveHintTask(this, limit), 2000);
        }
    }

    /**
     * Saves the current tab's page for url and reports through callback, which may be null.
     * Results arrive later through the callback classes, not on return.
     */
    public final void saveArchive(final String url, final ArchiveCallback callback) {
        boolean archiveSupport;
        if (WebEngineState.getInstance().isZeusEngineActive()) {
            archiveSupport = true;
        } else {
            archiveSupport = false;
        }

        if (archiveSupport == true) {
            // Replace path: the old files are deleted before the new archive is written, and
            // WebArchiveCallback updates the row and reports onReplaced.
            if (ArchiveStore.getInstance().containsUrl(url)) {
                ArchiveEntry entry = ArchiveStore.getInstance().getByUrl(url);
                if (entry != null) {
                    deleteFiles(entry);
                    File directory = getStorageDir();
                    if (directory != null) {
                        BdExploreView webView = browser.getCurrentTab().getExploreView();
                        String title = webView.getTitle();
                        // The name is the sanitized page title, or the url when the title is
                        // empty; the target is the storage directory, a slash, that name and
                        // .webarchive.
                        String fileName = AppLifecycle
                                .sanitizeFileName(TextUtils.isEmpty(title) ? url : title);
                        webView.saveWebArchive(directory.getAbsolutePath()
                                + "/" + fileName + ".webarchive", false,
                                new WebArchiveCallback(this, url, fileName,
                                        callback));
                    } else {
                        if (callback != null) {
                            callback.onReplaceFailed();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onReplaceFailed();
                    }
                }
            } else {
                // New save: WebArchiveXmlCallback inserts a row and reports onSaved.
                File directory = getStorageDir();
                if (directory != null) {
                    BdExploreView webView = browser.getCurrentTab().getExploreView();
                    String title = webView.getTitle();
                    String fileName = AppLifecycle.sanitizeFileName(TextUtils.isEmpty(title) ? url
                            : title);
                    webView.saveWebArchive(directory.getAbsolutePath() + "/"
                            + fileName + ".webarchive", false,
                            new WebArchiveXmlCallback(this, url, fileName,
                                    callback));
                } else {
                    if (callback != null) {
                        callback.onSaveFailed();
                    }
                }
            }
        } else {
            // Without the engine, only HONEYCOMB and later write a file, using the .webarchivexml
            // writer; older versions report failure at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                File directory = getStorageDir();
                // Assumes a new save; cleared only when an existing entry was found and its files
                // deleted.
                this.replacing = true;
                if (ArchiveStore.getInstance().containsUrl(url)) {
                    ArchiveEntry entry = ArchiveStore.getInstance().getByUrl(url);
                    if (entry != null) {
                        deleteFiles(entry);
                        this.replacing = false;
                    }
                }
                if (directory != null) {
                    BdExploreView webView = browser.getCurrentTab().getExploreView();
                    String title = webView.getTitle();
                    String fileName = AppLifecycle.sanitizeFileName(TextUtils.isEmpty(title) ? url
                            : title);
                    webView.saveWebarchivexmlFormatWebpage(
                            directory.getAbsolutePath() + "/" + fileName
                                    + ".webarchivexml",
                            new XmlArchiveCallback(this, url, callback,
                                    directory, fileName));
                } else {
                    if (callback != null) {
                        // The flag picks the failure that matches the success XmlArchiveCallback
                        // would have reported.
                        if (this.replacing) {
                            callback.onSaveFailed();
                        } else {
                            callback.onReplaceFailed();
                        }
                    }
                }
            } else {
                // No file is written here; the failure kind follows whether the url was already
                // stored.
                if (ArchiveStore.getInstance().containsUrl(url)) {
                    if (callback != null) {
                        callback.onReplaceFailed();
                    }
                } else {
                    if (callback != null) {
                        callback.onSaveFailed();
                    }
                }
            }
        }
    }
}
