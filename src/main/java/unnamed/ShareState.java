/*
 * Lazily created process-wide singleton holding an image URL, a local path, a status code, a
 * thumbnail bitmap and a byte buffer for a share. It has no behaviour beyond getInstance.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ShareState {
    private static ShareState instance = null;
    public String imageUrl;
    public String imagePath;
    public int status;
    public Bitmap thumbnail;
    public ByteArrayOutputStream buffer;

    public static ShareState getInstance() {
        if (instance == null) {
            instance = new ShareState();
        }
        return instance;
    }
}
