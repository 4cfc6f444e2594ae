/*
 * A Handler bound to the detail activity that reads each message's type but passes every message
 * on to the base Handler unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.video.content.BdVideoDetailActivity;

public final class DetailHandler extends Handler {
    final BdVideoDetailActivity activity;

    public DetailHandler(BdVideoDetailActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public void handleMessage(final Message msg) {
        int msgType = msg.what;
        super.handleMessage(msg);
    }
}
