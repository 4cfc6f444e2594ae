/*
 * Runs CameraPreview steps as messages. what 1 binds the SurfaceHolder in msg.obj; what 2 starts
 * the preview once the shared surfaceReady flag is set, finishing the activity if that throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

final class PreviewHandler extends Handler {

    final CameraPreview preview;

    PreviewHandler(final CameraPreview cp) {
        super();
        this.preview = cp;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 1) {
            preview.bindSurface((SurfaceHolder) msg.obj);
        } else if (msg.what == 2) {
            if (CameraPreview.surfaceReady == true) {
                try {
                    preview.startPreview();
                } catch (Exception ex) {
                    preview.activity.finish();
                }
            } else {
                // The surface is not bound yet, so a fresh what-2 message is posted 50 ms later,
                // polling until surfaceReady turns true.
                Message msgRestart = new Message();
                msgRestart.what = 2;
                sendMessageDelayed(msgRestart, 50);
            }
        }
        super.handleMessage(msg);
    }
}
