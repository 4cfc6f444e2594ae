/*
 * Holder of the app's directory path constant; the private constructor keeps it from being
 * created.
 */
package unnamed;

/**
 * The app's folder on external storage, below the storage root.
 */
public final class FileConstants {
    public static final String BASE_DIR = "/baidu/ffinter/";

    private FileConstants() {
    }
}
