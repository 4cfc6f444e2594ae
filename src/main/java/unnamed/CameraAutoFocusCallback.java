/*
 * Reports each auto-focus result back to the capture screen: every result resets the activity's
 * focus state to 0, and a success also calls onFocusSuccess. Once init has supplied a handler,
 * message 6 is posted 500 ms later so the handler can focus again. pictureCallback is built around
 * this object so it can reach the same activity.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.baidu.browser.qrcode.BdCaptureActivity;

/**
 * 摄像头自动对焦回调
 */
public final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    private Handler handler;
    BdCaptureActivity activity;
    Camera.PictureCallback pictureCallback = new PictureCallbackImpl(this);

    public final void init(final Handler handler, final BdCaptureActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public final void onAutoFocus(final boolean success, final Camera camera) {
        activity.setFocusState(0);
        if (handler != null) {
            if (success) {
                // 对焦成功
                activity.onFocusSuccess();
            }
            final Message message = handler.obtainMessage(6);
            handler.sendMessageDelayed(message, 500L);
        }
    }

}
