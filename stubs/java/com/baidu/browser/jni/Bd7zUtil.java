// Stand-in for the browser's native 7z unpacker (com.baidu.browser.jni), which is not to be had:
// the work is handed to Apache Commons Compress (with XZ for Java for the LZMA coders).
package com.baidu.browser.jni;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Unpacks a 7z archive (the player core, cyberplayer.7z) into a directory.
 */
public final class Bd7zUtil {

    private Bd7zUtil() {
    }

    /**
     * Extracts every entry of the archive at archivePath under outDir, creating directories as
     * needed and overwriting files already there. Returns 0 when all went well and -1 when the
     * archive could not be read or a file not written; callers then find the files missing.
     * Entries whose path would lead outside outDir are skipped.
     */
    public static int a(String archivePath, String outDir) {
        File root = new File(outDir);
        root.mkdirs();
        SevenZFile archive = null;
        try {
            archive = new SevenZFile(new File(archivePath));
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = archive.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (archive != null) {
                try {
                    archive.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
