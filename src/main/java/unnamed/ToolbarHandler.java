package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.framework.FullToolbar;

/**
 * On message 0 (scheduleAutoHide's delayed message) the toolbar's exit button hides if its time
 * is up and the toolbar redraws; other messages are ignored.
 */
public final class ToolbarHandler extends Handler {
    final FullToolbar toolbar;

    public ToolbarHandler(FullToolbar fullToolbar) {
        this.toolbar = fullToolbar;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.toolbar.autoHideToolButton();
                this.toolbar.postInvalidate();
            // Case 0 falls through into an empty default, which has no effect.
            default:
        }
    }
}
