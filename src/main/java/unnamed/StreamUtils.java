/*
 * Reads an entire input stream into a String.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    public static String readStream(InputStream inputStream) throws IOException {
        // A null stream returns null instead of throwing.
        if (null == inputStream) {
            return null;
        }
        ByteArrayOutputStream arrayOutStream = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        try {
            // Copies the input in 1024-byte chunks until read returns -1 at end of stream.
            while (true) {
                int readCount = inputStream.read(b);
                if (readCount == -1) {
                    break;
                }
                arrayOutStream.write(b, 0, readCount);
            }
        } catch (IOException e) {
        } finally {
            arrayOutStream.close();
        }
        // Bytes are decoded with the platform default charset, and the input stream is left open.
        return arrayOutStream.toString();
    }
}
