/*
 * Static helpers for storage paths, file names and sizes used by the download code, plus instance
 * methods for unique names and size text. guessFileName turns a URL, a Content-Disposition header
 * and a MIME type into a file name. getUniqueFileName then numbers that name until neither the
 * file nor its .tmp twin exists in a directory. Other helpers check external storage state and
 * free space, build or split paths, create files and directories, and test whether a string's
 * ISO-8859-1 bytes form UTF-8.
 */
package unnamed;

import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides utilities for formatting things and working with files.
 */
public final class FileFormatter {

    /**
     * Matches, case-insensitively, only values that start with "attachment;" and run to the end of
     * the header. Group 2 is the name without surrounding quotes, and the \1 back-reference makes
     * the closing quote match the opening one.
     */
    private static final Pattern FILENAME_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    public static String stripStoragePrefix(String absolutePath) {
        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
        // absolutePath must start with the storage path, because this only drops that many leading
        // chars. With storage "/sdcard", "/sdcard/dl/a.pdf" gives "/dl/a.pdf", and a shorter path
        // throws StringIndexOutOfBoundsException.
        return absolutePath.substring(sdCardPath.length(), absolutePath.length());
    }

    public static String joinPath(String dirpath, String filepath) {
        // Just one separator is trimmed on each side: "a/" and "/b" give "a/b".
        if (dirpath.endsWith(File.separator)) {
            dirpath = dirpath.substring(0, dirpath.length() - 1);
        }

        if (filepath.startsWith(File.separator)) {
            filepath = filepath.substring(1, filepath.length());
        }

        return dirpath + File.separator + filepath;
    }

    // Inserts "(num)" before the extension until neither the file nor its .tmp twin exists.
    private synchronized String uniqueFileName(String dir, String name, int num) {
        File file, tmp;

        String separator = File.separator;
        if (num == 0) {
            file = new File(dir + separator + name);
            tmp = new File(dir + separator + name + ".tmp");
        } else {
            // The number goes before the last dot, ignoring a trailing ".tmp". For "a.pdf" with
            // num 2, this checks "a(2).pdf" and "a(2).pdf.tmp". A name without a dot gets the
            // number at its end, before any trailing ".tmp".
            int lastIndex = lastDotIndex(name);
            file = new File(dir + separator + name.substring(0, lastIndex) + "(" + num + ")" + name.substring(lastIndex, name.length()));
            tmp = new File(dir + separator + name.substring(0, lastIndex) + "(" + num + ")" + name.substring(lastIndex, name.length()) + ".tmp");
        }

        // The recursion tries num 0, 1, 2, ... and stops at the first free slot. The result is a
        // name only, not a path.
        if (file.exists() || tmp.exists()) {
            return uniqueFileName(dir, name, num + 1);
        } else {
            if (num != 0) {
                int lastIndex = lastDotIndex(name);
                name = name.substring(0, lastIndex) + "(" + num + ")" + name.substring(lastIndex, name.length());
            }
            return name;
        }
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        String filename = null;
        String extension = null;

        // Take the name from the Content-Disposition header if there is one
        if (contentDisposition != null) {
            filename = extractDispositionName(contentDisposition);
            if (filename != null) {
                // A name containing a slash keeps only the part after the last one, so "x/y.txt"
                // becomes "y.txt".
                int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }

        // If we couldn't do anything with the hint, guess something
        if (null == filename) {
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                int queryIndex = decodedUrl.indexOf('?');
                /* If there is a query string strip it, same as desktop browsers */
                int srcIndex = decodedUrl.indexOf("src=");
                if (queryIndex > 0 && srcIndex < queryIndex) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }
                // A URL ending in "/" leaves filename null, so the generic name is used.
                if (!decodedUrl.endsWith("/")) {
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
        }

        // Finally, if couldn't get filename from URI, get a generic filename
        if (filename == null) {
            filename = "downloadfile";
        }

        // Split filename between base and extension
        // Add an extension if filename does not have one
        int dotIndex = filename.indexOf('.');
        if (dotIndex < 0) {
            if (mimeType != null) {

                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

                if (extension != null) {
                    extension = "." + extension;
                }
            }
            if (extension == null) {
                if (mimeType != null && mimeType.toLowerCase().startsWith("text/")) {
                    if (mimeType.equalsIgnoreCase("text/html")) {
                        extension = ".html";
                    } else {
                        extension = ".txt";
                    }
                } else {
                    extension = ".bin";
                }
            }
        } else {
            if (mimeType != null) {
                // Compare the last segment of the extension against the mime type.
                // If there's a mismatch, discard the entire extension.
                int lastDotIndex = filename.lastIndexOf('.');
                String typeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(lastDotIndex + 1));
                // When the type for the last part differs from mimeType, the extension for
                // mimeType replaces everything from the first dot. If mimeType has no extension,
                // the original one stays.
                if (typeFromExt != null && !typeFromExt.equalsIgnoreCase(mimeType)) {
                    extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    if (extension != null) {
                        extension = "." + extension;
                    }
                }
            }
            if (extension == null) {
                extension = filename.substring(dotIndex);
            }
            filename = filename.substring(0, dotIndex);
        }

        return filename + extension;
    }

    public static boolean ensureDownloadDir() {
        // Returns false without touching the file system when external storage is not mounted;
        // otherwise it returns true whatever mkdirs gives.
        if (!isStorageMounted()) {
            return false;
        }

        DirectoryProvider provider = DirectoryProvider.getInstance();
        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
        String downloadDir = FileFormatter.joinPath(sdCardPath, provider.savePath);

        File downloadFile = new File(downloadDir);

        if (!downloadFile.exists() || downloadFile.isDirectory()) {
            downloadFile.delete();
            downloadFile.mkdirs();
        }

        return true;
    }

    public static final boolean isStorageMounted() {
        return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    public static final String getStorageDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    // Ensure that the specified path points to a directory.
    public static final void ensureDirectory(String path) {
        File file = new File(path);
        // A plain file at path is deleted first so the directory can take its place.
        if (!file.exists() || !file.isDirectory()) {
            file.delete();
            file.mkdirs();
        }
    }

    // Returns the validated filename, with an incremented suffix if neccessary.
    public final String getUniqueFileName(String dir, String name) {
        // For "a.pdf" in a directory holding "a.pdf" and "a(1).pdf.tmp", this returns "a(2).pdf".
        return uniqueFileName(dir, name, 0);
    }

    // Returns true when the free space, less four blocks, is below neededBytes.
    public static final boolean isShortOfSpace(String filePath, int neededBytes) {
        File file = new File(filePath);

        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        // With 4096-byte blocks and 10 available, 6 * 4096 = 24576 bytes count as free. Fewer than
        // 4 available blocks gives a negative total, so any positive neededBytes is short.
        long availableBlocks = stat.getAvailableBlocks() - 4L;
        return availableBlocks * blockSize < neededBytes;
    }

    static void createFile(String filePath) {
        File file = new File(filePath);
        // filePath needs a parent directory. mkdirs creates missing ones before the empty file is
        // made, and an existing file is left unchanged.
        File dir = new File(file.getParent());

        dir.mkdirs();

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getFileName(String filePath) {
        // A path without a separator is returned whole, since lastIndexOf gives -1.
        return filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1, filePath.length());
    }

    public static boolean isValidUtf8(String str) {
        byte[] data = null;
        try {
            // Each char becomes one byte under ISO-8859-1, and chars above 255 become '?'. If the
            // charset were unsupported, the string would count as valid.
            data = str.getBytes("iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            Logger.error("UnsupportedEncodingException");
            return true;
        }
        int length = data.length;
        int count = 0;
        int index = 0;
        while (index < length && count < length) {
            byte ch = data[index];
            index += 1;

            // Java bytes are signed, so 0x80..0xFF show as -128..-1 and ASCII bytes skip this
            // block.
            if (ch < 0) {
                // Lead byte must lie in 0xC0..0xFD
                if ((ch < -0x40) || (ch > -0x03)) {
                    return false;
                }

                // Count continuation bytes in sequence
                int state;
                // Lead 0xE4 is -28: it fails the first three tests and passes > -0x20, so two
                // continuation bytes must follow.
                if (ch > -0x04) {
                    state = 5;
                } else if (ch > -0x08) {
                    state = 4;
                } else if (ch > -0x10) {
                    state = 3;
                } else if (ch > -0x20) {
                    state = 2;
                } else {
                    state = 1;
                }

                // Length check
                if (index + state > length) {
                    return false;
                }

                // Verify the bytes
                while (state > 0) {
                    state -= 1;
                    // Continuation bytes must be 0x80..0xBF, that is -128..-65; anything at -0x40
                    // or above ends the check with false.
                    if (data[index] >= -0x40) {
                        return false;
                    }
                    index += 1;
                }
            }
            // count counts sequences and never passes index, so the loop ends when index reaches
            // length.
            count += 1;
        }

        return true;
    }

    public static String getParentPath(String path) {
        File file = new File(path);
        return file.getParent();
    }

    /**
     * Ignores a trailing ".tmp", so "a.pdf.tmp" gives the dot before "pdf". Returns the end of the
     * name, before any trailing ".tmp", when there is no dot.
     */
    private static int lastDotIndex(String filename) {
        if (filename.endsWith(".tmp")) {
            String noTempFile = filename.substring(0, filename.length() - 4);
            int index = noTempFile.lastIndexOf(".");
            return index < 0 ? noTempFile.length() : index;
        } else {
            int index = filename.lastIndexOf(".");
            return index < 0 ? filename.length() : index;
        }
    }

    private static String extractDispositionName(String disposition) {
        try {
            Matcher m = (FILENAME_PATTERN).matcher(disposition);
            if (m.find()) {
                return m.group(2);
            } else {
                return null;
            }
        } catch (IllegalStateException ignore) {
            return null;
        }
    }

    private String[] SIZE_UNITS = { "B", "KB", "MB", "GB", "TB", "PB" };

    public final String formatFileSize(long fileSize) {
        float size = (float) fileSize;
        int unit = 0;
        float newsize;

        // Each step divides by 1024 once the value passes 900, at most five times, so unit never
        // passes 5 (PB). 1,000,000 bytes becomes 976.56 KB, then 0.95 MB, printed as "0.95MB".
        if (size > 900.0f) {
            newsize = size / 1024.0f;
            unit++;
        } else {
            newsize = size;
        }

        if (newsize > 900.0f) {
            unit++;
            newsize = newsize / 1024.0f;
        }

        if (newsize > 900.0f) {
            unit++;
            newsize = newsize / 1024.0f;
        }

        if (newsize > 900.0f) {
            unit++;
            newsize = newsize / 1024.0f;
        }

        if (newsize > 900.0f) {
            unit++;
            newsize = newsize / 1024.0f;
        }

        String ret;
        // Below 100 the text has two decimals, otherwise none, so 500 bytes gives "500B".
        // String.format uses the default locale, so the decimal mark may be a comma.
        if (newsize < 1) {
            ret = String.format("%.2f", Float.valueOf(newsize));
        } else if (newsize < 10) {
            ret = String.format("%.2f", Float.valueOf(newsize));
        } else if (newsize < 100) {
            ret = String.format("%.2f", Float.valueOf(newsize));
        } else {
            ret = String.format("%.0f", Float.valueOf(newsize));
        }
        ret += SIZE_UNITS[unit];
        return ret;
    }
}
