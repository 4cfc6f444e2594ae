/*
 * Carries out a swipe navigation on this handler's thread for SwipeNavigationGesture. Direction 1
 * goes back; direction 2 goes forward and falls back to a preloaded page. The pool's gesture flag
 * is set for the duration, and statistics and events 1800 or 1801 are recorded only when
 * navigation succeeds.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SwipeNavigationHandler extends Handler {

    final SwipeNavigationGesture gesture;

    SwipeNavigationHandler(SwipeNavigationGesture gesture) {
        this.gesture = gesture;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:

            if (gesture.webPool != null) {
                gesture.webPool.setGestureGoBackOrForward(true);
            }
            // Navigation is attempted only when the pool has a current web view.
            if (gesture.webPool.getCurWebViewIndex() >= 0) {
                int direction = (Integer) msg.obj;
                if (direction == 1) {
                    if (gesture.webPool.goBack()) {
                        StatsReporter.recordNavigation();// 记录用户动作--返回
                        EventCenter.getInstance().postEvent(1800);
                    }
                } else if (direction == 2) {
                    // When plain forward fails, a preloaded next page is used if the pool can go
                    // to one.
                    boolean suc = gesture.webPool.goForward();
                    if (!suc) {
                        if (gesture.webPool.canGoPreloaded()) {
                            suc = gesture.webPool.goPreloadForward();
                        }
                    }
                    if (suc) {
                        StatsReporter.recordNavigation();// 记录用户动作--前进
                        EventCenter.getInstance().postEvent(1801);
                    }
                }
            }
            if (gesture.webPool != null) {
                gesture.webPool.setGestureGoBackOrForward(false);
            }
            break;
        default:
            break;
        }
    }

}
