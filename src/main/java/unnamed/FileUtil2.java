/*
 * Holder of a single stream copy that writes a file to a new path.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copying for the player core installer.
 */
public final class FileUtil2 {

    private FileUtil2() {
    }

    /**
     * Copies the file at from to to, replacing it, and makes to's directory when missing.
     */
    public static void copyFile(String from, String to) throws IOException {
        File target = new File(to);
        File parent = target.getParentFile();
        // getParentFile is null for a bare file name, which then lands in the working directory;
        // the result of mkdirs is not checked, so a failure shows up as the FileOutputStream
        // exception.
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(from);
        // The nested try blocks close out before in, and each stream is closed even when the copy
        // throws.
        try {
            // FileOutputStream truncates an existing target, so old bytes never remain past the
            // new end.
            OutputStream out = new FileOutputStream(target);
            try {
                // With this 8192-byte buffer, a 20,000-byte file is copied in three reads of 8192,
                // 8192 and 3616 bytes.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
