package unnamed;

import java.io.FileOutputStream;

/**
 * Holds an open output stream for a file path.
 */
final class FileWriteHandle {
    String path;
    int index;
    /**
     * This class never closes the stream; whoever holds the handle must close it.
     */
    FileOutputStream stream;

    /**
     * @param path  file path
     * @param fos   output stream of the file
     * @param index index
     */
    public FileWriteHandle(final String path, final FileOutputStream fos, final int index) {
        this.path = path;
        this.stream = fos;
        this.index = index;
    }
}
