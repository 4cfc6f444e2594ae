/*
 * Runs the capture screen's camera through numbered messages handled on this handler's thread.
 * openCamera wires a CameraPreview surface callback and a PreviewDecoder one-shot preview
 * callback; the decoder answers with message 0 for text or 1 to ask for another frame. Messages 4,
 * 6 and 7 start, repeat and cancel auto-focus, and focusEnabled gates the repeat loop that
 * CameraAutoFocusCallback keeps going by posting 6. Message 5 releases the camera, 11 uploads
 * image bytes on a worker thread and 13 restarts preview.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.baidu.browser.qrcode.BdCaptureActivity;

/**
 * 
 * 拍照界面handler
 * 处理拍照相关消息
 */
public final class CaptureHandler extends Handler {

    private Camera camera = null;

    private boolean focusEnabled = false;

    private PreviewDecoder previewCallback = null;

    private SurfaceHolder surfaceHolder = null;

    private BdCaptureActivity activity = null;

    private CameraPreview surfaceCallback = null;

    private CameraAutoFocusCallback autoFocusCallback = null;

    private OcrUploadTask decodeTask = null;

    /**
     * Cleared only when opening fails; release touches the decoder only while this is still true.
     */
    boolean cameraAvailable = true;

    private String deviceModel = null;

    public CaptureHandler(final BdCaptureActivity activity) {
        this.activity = activity;
        this.autoFocusCallback = new CameraAutoFocusCallback();
        this.deviceModel = Build.MODEL;
    }

    /**
     * A one-shot callback fires for a single frame, so each scan cycle registers the decoder again
     * to get the next one.
     */
    private void requestPreviewFrame() {
        if (this.camera != null) {
            this.camera.setOneShotPreviewCallback(this.previewCallback);
        }
    }

    /**
     * Removes queued result and rescan messages before dropping the decoder and its pixel buffer,
     * so none of them runs against a released decoder; a later openCamera builds a new one.
     */
    public final void release() {
        if (this.cameraAvailable) {
            removeMessages(0);
            removeMessages(1);
            this.previewCallback.clearBuffer();
            this.previewCallback = null;
        }
    }

    /**
     * Reuses a camera that is already open; a failure while opening or setting parameters marks
     * the camera unavailable and returns false before any callback is wired.
     */
    public final boolean openCamera(final SurfaceHolder surfaceHolder, final Activity activity) {
        boolean cameraAvailable = true;
        if (this.camera == null) {
            try {
                this.camera = Camera.open();
                Camera.Parameters parameters = this.camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                this.camera.setParameters(parameters);
            } catch (final Exception e) {
                cameraAvailable = false;
                this.cameraAvailable = cameraAvailable;
                return cameraAvailable;
            }
        }
        // Camera.open returns null on a device without a back-facing camera, which ends here.
        if (this.camera == null) {
            cameraAvailable = false;
            this.cameraAvailable = cameraAvailable;
            return cameraAvailable;
        } else {
            // The surface callback receives the Activity argument, while the decoder receives the
            // capture activity given to the constructor.
            this.surfaceCallback = new CameraPreview(this, this.camera, activity);
            this.previewCallback = new PreviewDecoder(this, this.camera, this.activity);
            this.surfaceHolder = surfaceHolder;
            this.surfaceHolder.addCallback(this.surfaceCallback);
            this.camera.setOneShotPreviewCallback(this.previewCallback);
            return true;
        }
    }

    /** Takes a picture for reading text; CameraAutoFocusCallback's picture callback receives it. */
    public final void takePicture() {
        if (this.camera != null) {
            this.camera.takePicture(null, null, this.autoFocusCallback.pictureCallback);
        }
    }

    public final void enableFocus() {
        this.focusEnabled = true;
    }

    public final void disableFocus() {
        this.focusEnabled = false;
    }

    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // Text decoded by PreviewDecoder or the reply text of OcrUploadTask; null when the
            // decoder could not convert the bytes.
            case 0:
                String text = (String) msg.obj;
                this.activity.onDecodeResult(text);
                break;
            case 1: {
                this.requestPreviewFrame();
                break;
            }
            case 2: {
                this.requestPreviewFrame();
                break;
            }
            // Without a camera there is nothing to scan, so the screen is closed instead of
            // reporting an empty result.
            case 3: {
                if (this.camera != null) {
                    this.activity.onDecodeResult(null);
                } else {
                    this.activity.finish();
                }
                break;
            }
            // Enables the repeat loop and binds the focus callback to this handler before the
            // first autoFocus. If the device lacks the auto-focus feature or the activity reports
            // no support, autoFocus is never called, so no message 6 is ever posted.
            case 4: {
                this.focusEnabled = true;
                this.autoFocusCallback.init(this, this.activity);
                if (camera != null) {
                    if (this.activity.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
                        // 有自动聚焦功能
                        boolean hasAutoFocus = BdCaptureActivity.isAutoFocusSupported();
                        if (hasAutoFocus == true) {
                            this.camera.autoFocus(this.autoFocusCallback);
                        }
                    }
                }
                break;
            }
            // focusEnabled is cleared first so a queued message 6 does nothing; after release
            // camera is null and the null-checked cases skip their camera calls.
            case 5: {
                this.focusEnabled = false;
                if (this.camera != null) {
                    this.camera.stopPreview();
                    this.camera.setPreviewCallback(null);
                    this.camera.setErrorCallback(null);
                    this.camera.release();
                    this.camera = null;
                }
                break;
            }
            // Arrives 500 ms after each focus result. Focus is asked for again only while enabled
            // and while the focus state is 0 or 1; setting it to 1 first makes PreviewDecoder skip
            // frames until the callback resets it to 0.
            case 6: {
                if (this.focusEnabled != false && this.camera != null) {
                    if (this.activity.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
                        boolean hasAutoFocus = BdCaptureActivity.isAutoFocusSupported();
                        if (hasAutoFocus == true) {
                            int state = this.activity.getFocusState();
                            if (state == 0 || state == 1) {
                                this.activity.setFocusState(1);
                                this.camera.autoFocus(this.autoFocusCallback);
                            }
                        }
                    }
                }
                break;
            }
            case 7: {
                if (this.camera != null) {
                    if (this.activity.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
                        boolean hasAutoFocus = BdCaptureActivity.isAutoFocusSupported();
                        if (hasAutoFocus == true) {
                            this.camera.cancelAutoFocus();
                        }
                    }
                }
                break;
            }
            // Needs an open camera; focus starts only when the activity's focus request state is
            // 0.
            case 10:
                if (this.focusEnabled != false) {
                    int state = this.activity.getFocusRequestState();
                    if (state == 0) {
                        this.camera.autoFocus(this.autoFocusCallback);
                    }
                }
                break;
            // OcrUploadTask builds its reply with what 0, so the server response or error text
            // comes back through case 0.
            case 11:
                byte[] data = (byte[]) msg.obj;

                decodeTask = new OcrUploadTask(data, this, this.activity);
                (new Thread(this.decodeTask)).start();
                break;
            // Needs an open camera; preview is started again here because the platform stops it
            // after takePicture.
            case 13: {
                this.camera.startPreview();
                break;
            }
        }
    }
}
