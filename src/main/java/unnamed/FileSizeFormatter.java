/*
 * Static facade over FileFormatter. Sizes go through a new FileFormatter on each call, names and
 * directory creation go through its static methods, and only getDisplayName uses java.io.File
 * directly. Nothing is stored between calls.
 */
package unnamed;

import java.io.File;

/**
 * Static file helpers of the download engine and the player download page: byte counts as text,
 * names from paths, and the storage checks. The work is FileFormatter's, so both download lists
 * show sizes and names alike.
 */
public final class FileSizeFormatter {

    public FileSizeFormatter() {
    }

    /**
     * Same text as formatSize, for the player download page: 2,000,000 bytes gives "1.91MB".
     */
    public static String format(long size) {
        return formatSize(size);
    }

    /**
     * Uses FileFormatter's units and rounding: 1000 bytes gives "0.98KB".
     */
    public static String formatSize(long size) {
        // formatFileSize is an instance method, so a new FileFormatter is made on every call.
        return new FileFormatter().formatFileSize(size);
    }

    /**
     * The part after the last separator: "/sdcard/Download/a.apk" gives "a.apk".
     */
    public static String getFileName(String path) {
        return FileFormatter.getFileName(path);
    }

    /**
     * The name shown in the download toasts: the file name without its directories.
     */
    public static String getDisplayName(String fileName) {
        // File.getName returns the part after the last separator, so "a/b.txt" gives "b.txt" and a
        // bare name comes back unchanged.
        return new File(fileName).getName();
    }

    /**
     * Makes the path an existing directory before a chooser opens it; a plain file standing
     * there is replaced.
     */
    public static void normalize(String path) {
        FileFormatter.ensureDirectory(path);
    }
}
