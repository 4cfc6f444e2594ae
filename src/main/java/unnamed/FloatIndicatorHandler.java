/*
 * Handler that makes the float indicator blink. Each message flips the highlight flag, redraws,
 * and queues another message 400 ms later, for as long as an item is selected.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.homepage.BdFloatIndicator;

public final class FloatIndicatorHandler extends Handler {
    final BdFloatIndicator indicator;

    public FloatIndicatorHandler(BdFloatIndicator bdfloatindicator) {
        indicator = bdfloatindicator;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A negative selected index stops the blinking, because no further message is queued.
        if (BdFloatIndicator.getSelectedIndex(indicator) >= 0) {
            boolean flag = !BdFloatIndicator.isHighlighted(indicator);
            BdFloatIndicator.setHighlighted(indicator, flag);
            indicator.invalidate();
            // sendMessageDelayed on this handler makes it the message's target, so the message
            // comes back here every 400 ms.
            sendMessageDelayed(Message.obtain(BdFloatIndicator.getHideHandler(indicator), 0), 400L);
            super.handleMessage(msg);
        }
    }
}
