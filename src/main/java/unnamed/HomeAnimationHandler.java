/*
 * Handler that runs onHomeAnimationEnd for messages with what 1, which must carry the
 * BdExploreView in obj; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.explorer.BdExploreView;

public final class HomeAnimationHandler extends Handler {
    @Override
    final public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                final BdExploreView v = (BdExploreView) msg.obj;
                v.onHomeAnimationEnd();
                break;
            default:
                break;
        }
    }
}
