/*
 * Plain holder with package-private fields and no logic, so only classes in this package fill or
 * read it.
 */
package unnamed;

import java.io.InputStream;

/**
 * A page resource found in the web view's cache: its address, the file name to save it under,
 * where the cache keeps it, its MIME type and a stream of its bytes.
 */
public final class ResourceEntry {
    String url;
    String fileName;
    String localFilePath;
    String mimeType;
    InputStream inputStream;
}
