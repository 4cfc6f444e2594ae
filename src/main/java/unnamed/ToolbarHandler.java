package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.framework.FullToolbar;

/**
 * On message 0 it refreshes the toolbar status, then its buttons; other messages are ignored.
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
                this.toolbar.updateStatus();
                this.toolbar.refreshButtons();
            // Case 0 falls through into an empty default, which has no effect.
            default:
        }
    }
}
