package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * util for java file.
 */
public final class FileUtil {

    /**
     * Reads all lines of a file into one string, without line breaks.
     *
     * @param filePath file path
     * @return the content, or what was read before an error
     */
    public static String readFile(final String filePath) {
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        String content;
        try {
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            // Line breaks are dropped: lines "a" and "b" give "ab".
            while ((content = bufferedReader.readLine()) != null) {
                stringBuilder.append(content);
            }
        } catch (FileNotFoundException e) {
            // On error the text read so far is returned; a missing file gives an empty string.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Copy file.
     *
     * @param source source
     * @param target target
     * @return boolean
     */

    public static boolean copyFile(final File source, final File target) {
        boolean isSuccess = false;
        try {
            InputStream in = new FileInputStream(source);
            try {
                // The source is closed in the finally even when the copy fails. false means the
                // source could not be opened or the copy failed.
                isSuccess = copyStream(in, target);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.error("copyFile error.", e);
        }
        return isSuccess;
    }

    /**
     * Copy stream.
     *
     * @param in inputstream
     * @param t  target
     * @return boolean if success
     */
    public static boolean copyStream(final InputStream in, final File t) {
        boolean res = false;
        try {
            // always overwrite the file
            OutputStream out = new FileOutputStream(t);
            try {
                byte[] buf = new byte[4096];
                int len;
                // read returns -1 at end of stream. The input is not closed here; the caller owns
                // it.
                while ((len = in.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
            // Reached only when every write and the close succeeded. On failure the partly written
            // target is left in place.
            res = true;
        } catch (IOException e) {
        }
        return res;
    }
}
