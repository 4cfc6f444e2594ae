/*
 * Drives a camera preview from a surface's lifecycle. surfaceCreated binds the camera to the
 * holder and sets the shared surfaceReady flag; surfaceChanged records the new size and format and
 * calls startPreview; surfaceDestroyed clears the flag and posts message 5 to the caller's
 * handler. startPreview picks a supported size close to the surface's aspect ratio and reports it
 * to the capture activity. It then sets focus mode and display orientation, starts the preview and
 * posts message 4.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.baidu.browser.qrcode.BdCaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CameraPreview implements SurfaceHolder.Callback {

    /**
     * Static, so it is shared by every instance and read by PreviewHandler; true after
     * setPreviewDisplay succeeds and until surfaceDestroyed.
     */
    static boolean surfaceReady = false;

    int pixelFormat;

    Activity activity;

    /**
     * Surface size from the last surfaceChanged; startPreview swaps the two in place so
     * previewWidth is the larger.
     */
    int previewWidth;

    int previewHeight;

    private Point bestSize;

    /**
     * Surface size after the swap, passed to findBestPreviewSize as the target resolution.
     */
    private Point desiredSize;

    private Camera camera;

    /**
     * The caller's handler, which receives messages 4 and 5.
     */
    private Handler callbackHandler;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this object; that thread must have a looper.
     */
    private Handler messageHandler = new PreviewHandler(this);

    public CameraPreview(final Handler handler, final Camera myCamera,
            final Activity mActivity) {
        super();
        this.activity = mActivity;
        this.camera = myCamera;
        this.callbackHandler = handler;
    }

    /**
     * Sizes are copied and sorted largest first, and sizes with pixel counts outside 150400 to
     * 921600 are skipped. An exact match in either orientation returns at once; otherwise the
     * first size within the aspect tolerance is kept. Example: target 1024x600 (ratio 1.707) with
     * 960x540, 800x480, 640x480. 960x540 (diff 0.071) is taken because diff starts infinite.
     * 800x480 (diff 0.040) is closer but is rejected, since the kept diff is not above 0.08 and
     * 960 is not below 800.
     */
    private Point findBestPreviewSize(final Parameters parameters,
            final Point screenResolution) {
        List<Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        if (rawSupportedSizes != null) {
            // Sorting a copy leaves the list the parameters returned in its own order.
            List<Size> supportedPreviewSizes = new ArrayList<Size>(
                    rawSupportedSizes);

            Collections.sort(supportedPreviewSizes, new PreviewSizeComparator(
                    this));

            Point suggestedSize = null;
            float screenAspectRatio = (float) screenResolution.x
                    / (float) screenResolution.y;
            float diff = Float.POSITIVE_INFINITY;
            float displayArea = Float.POSITIVE_INFINITY;
            Iterator<Size> it = supportedPreviewSizes.iterator();
            while (it.hasNext()) {
                Size size = it.next();
                int width = size.width;
                int height = size.height;
                int previewResolution = width * height;
                if (previewResolution < 150400
                        || previewResolution > 921600) {
                    continue;
                }
                // Portrait candidates are compared with their sides swapped, since startPreview
                // always passes a target whose width is at least its height.
                boolean isCandidatePortrait = width < height;
                int maybeFlippedWidth = isCandidatePortrait ? height : width;
                int maybeFlippedHeight = isCandidatePortrait ? width : height;
                if (maybeFlippedWidth == screenResolution.x
                        && maybeFlippedHeight == screenResolution.y) {
                    return new Point(width, height);
                }
                float aspectRatio = (float) maybeFlippedWidth
                        / (float) maybeFlippedHeight;
                float newDiff = Math.abs(aspectRatio - screenAspectRatio);
                if (newDiff < diff) {
                    // A closer ratio replaces the choice only while the kept diff is above 0.08,
                    // or when the candidate is wider; displayArea holds the kept size's long side,
                    // not an area.
                    if (diff > 0.08 || displayArea < maybeFlippedWidth) {
                        suggestedSize = new Point(width, height);
                        displayArea = maybeFlippedWidth;
                        diff = newDiff;
                    }
                }
            }
            // No size passed the filters, so the camera's current preview size is used.
            if (suggestedSize == null) {
                Size defaultSize = parameters.getPreviewSize();
                suggestedSize = new Point(defaultSize.width, defaultSize.height);
            }
            return suggestedSize;
        } else {
            Size defaultSize = parameters.getPreviewSize();
            return new Point(defaultSize.width, defaultSize.height);
        }
    }

    /**
     * On IOException the camera is released and the field nulled, and surfaceReady keeps its
     * previous value.
     */
    final void bindSurface(final SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            surfaceReady = true;
        } catch (IOException ioe) {
            camera.release();
            camera = null;
        }
    }

    final void startPreview() {
        try {
            String model = Build.MODEL;
            // Puts the larger side first, e.g. a 720x1280 surface becomes 1280x720, as
            // findBestPreviewSize's flipped comparison expects.
            if (previewWidth < previewHeight) {
                int temp = previewWidth;
                previewWidth = previewHeight;
                previewHeight = temp;
            }
            desiredSize = new Point(previewWidth, previewHeight);
            Parameters parameters = camera.getParameters();
            bestSize = findBestPreviewSize(parameters, desiredSize);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                if (bestSize != null) {
                    // The cast requires activity to be a BdCaptureActivity; otherwise the
                    // exception is swallowed by the catch below and the preview is not started.
                    parameters.setPreviewSize(bestSize.x, bestSize.y);
                    Log.e("preview_dev", "Found best approximate preview size: "
                            + bestSize.x + "," + bestSize.y);
                    ((BdCaptureActivity) activity).onPreviewSizeSelected(bestSize.x, bestSize.y);
                } else {
                    if (previewWidth > previewHeight) {
                        parameters.setPreviewSize(previewWidth, previewHeight);
                    } else {
                        parameters.setPreviewSize(previewHeight, previewWidth);
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    // Auto focus is requested only when the device reports the autofocus feature
                    // and the model name lacks one specific string.
                    if (activity
                            .getPackageManager()
                            .hasSystemFeature(
                                    PackageManager.FEATURE_CAMERA_AUTOFOCUS)
                            && !model.contains("Nexus One")) {
                        parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                    }
                }
            }
            Display display = activity.getWindowManager().getDefaultDisplay();
            // getRotation and setDisplayOrientation need FROYO, so older versions take rotation as
            // 0 and skip the orientation call.
            int rotation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? display
                    .getRotation() : 0;
            // Screen rotation 0 gives display orientation 90 (270 for one model name), 90 gives 0,
            // 270 gives 90, and 180 leaves it unchanged.
            switch (rotation) {
            case Surface.ROTATION_0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    if (model.compareTo("Xoom") == 0) {
                        camera.setDisplayOrientation(270);
                    } else {
                        camera.setDisplayOrientation(90);
                    }
                }
                break;
            case Surface.ROTATION_90:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    camera.setDisplayOrientation(0);
                }
                break;
            case Surface.ROTATION_180:
                break;
            case Surface.ROTATION_270:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    camera.setDisplayOrientation(90);
                }
                break;
            }
            if (parameters != null) {
                camera.setParameters(parameters);
            }
            camera.startPreview();
            // Message 4 reports that the preview started; every exception above is caught and
            // printed, so on failure no message is sent.
            callbackHandler.obtainMessage(4)
                    .sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every size change, not just the first, so the preview is set up again with each new
     * size.
     */
    @Override
    public final void surfaceChanged(final SurfaceHolder holder,
            final int format, final int width, final int height) {
        pixelFormat = format;
        previewWidth = width;
        previewHeight = height;
        startPreview();
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        bindSurface(holder);
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        // The flag is cleared first, so a pending PreviewHandler start keeps retrying instead of
        // using a gone surface; then message 5 is posted.
        surfaceReady = false;
        callbackHandler.obtainMessage(5)
                .sendToTarget();
    }
}
