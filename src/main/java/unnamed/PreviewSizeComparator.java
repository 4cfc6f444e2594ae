/*
 * Orders camera sizes by pixel count, largest first, so findBestPreviewSize meets bigger sizes
 * earlier.
 */
package unnamed;

import android.hardware.Camera.Size;

import java.util.Comparator;

final class PreviewSizeComparator implements Comparator<Size> {

    final CameraPreview cameraPreview;

    PreviewSizeComparator(final CameraPreview cp) {
        super();
        this.cameraPreview = cp;
    }

    @Override
    public final int compare(final Size a, final Size b) {
        // Example: 800x480 (384000) sorts before 640x480 (307200); equal counts return 0 and keep
        // their order, since Collections.sort is stable.
        int aPixels = a.height * a.width;
        int bPixels = b.height * b.width;
        if (bPixels < aPixels) {
            return -1;
        }
        if (bPixels > aPixels) {
            return 1;
        }
        return 0;
    }
}
