/*
 * Drives the scroll thumb's fade on this handler's thread: a delayed SCROLL_THUMB_FADE_STATE
 * message carrying the ScrollThumbHelper either starts fading or ends it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class ScrollThumbHandler extends Handler {

    final ScrollThumbHelper owner;

    ScrollThumbHandler(ScrollThumbHelper owner) {
        this.owner = owner;
    }

    /**
     * 处理滚动条淡出：
     * 非淡出状态时记录开始时间并进入MODE_FADING；
     * 淡出中alpha大于0时刷新视图，否则将状态置为MODE_NONE
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case ScrollThumbHelper.SCROLL_THUMB_FADE_STATE:
            ScrollThumbHelper thumbHelper = (ScrollThumbHelper)msg.obj;
            // The first message only records the start time and enters fading; the handler does
            // not send itself again, so later fade frames come from drawThumb.
            if (thumbHelper.getMode() != ScrollThumbHelper.MODE_FADING) {
                thumbHelper.fadeStartTime = SystemClock.uptimeMillis();
                thumbHelper.setMode(ScrollThumbHelper.MODE_FADING);
            } else {
                int alpha = thumbHelper.getFadeAlpha();
                if (alpha > 0) {
                    if (thumbHelper.currentView != null) {
                        thumbHelper.currentView.stopScrollDrag();
                    }
                } else {
                    thumbHelper.setMode(ScrollThumbHelper.MODE_NONE);
                }
            }
            break;
        }
    }
}
