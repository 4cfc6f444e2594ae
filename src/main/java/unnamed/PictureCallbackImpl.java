/*
 * Turns a taken picture into the two forms the capture activity stores: the bytes read as NV21 at
 * the activity's picture size, compressed to JPEG and Base64-encoded, and a Bitmap decoded from
 * the same bytes. The activity comes from the CameraAutoFocusCallback, so its init must run first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

final class PictureCallbackImpl implements Camera.PictureCallback {

    final CameraAutoFocusCallback callback;

    PictureCallbackImpl(final CameraAutoFocusCallback cameraautofocuscallback) {
        callback = cameraautofocuscallback;
    }

    public final void onPictureTaken(final byte[] data, final Camera camera) {
        if (callback.activity == null) {
            Logger.error("activity null");
        } else {
            camera.getParameters();
            int width = callback.activity.getPictureWidth();
            int height = callback.activity.getPictureHeight();
            YuvImage yuvim = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            Rect rect = new Rect(0, 0, width, height);

            // JPEG quality 70 on a 0 to 100 scale, covering the whole frame.
            yuvim.compressToJpeg(rect, 70, outstr);
            byte[] image = Base64.encode(outstr.toByteArray(), Base64.DEFAULT);
            // If the bytes cannot be decoded, the null Bitmap makes getWidth throw; the catch logs
            // it, setPicture is skipped and onPictureFinished still runs.
            try {
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                Log.e("anxin1", "," + bmp.getWidth() + "," + bmp.getHeight());
                if (callback.activity != null) {
                    callback.activity.setPicture(bmp, image);
                    callback.activity.onPictureSet();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            callback.activity.onPictureFinished();

        }
    }
}
