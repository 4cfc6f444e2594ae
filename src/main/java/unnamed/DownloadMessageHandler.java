/*
 * Routes download messages to the static BdCyberDownloadActivity.instance, not to the activity
 * passed in. A message with what 0 forwards arg1 and arg2 as progress. A message with what 1
 * forwards arg1, arg2 and an Integer from obj as the finish result.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.videoplayer.cyber.BdCyberDownloadActivity;

public final class DownloadMessageHandler extends Handler {

    final BdCyberDownloadActivity mActivity;

    public DownloadMessageHandler(BdCyberDownloadActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            BdCyberDownloadActivity.instance.updateProgress(msg.arg1, msg.arg2);
            break;
        case 1:
            // obj must be an Integer. Another type throws ClassCastException, and null throws
            // NullPointerException when unboxed.
            BdCyberDownloadActivity.instance.onDownloadFinished(msg.arg1, msg.arg2, ((Integer) msg.obj).intValue());
            break;
        default:
            break;
        }
    }

}
