/*
 * Handles the positive click on the exit dialog. It saves the exit-reminder choice, cancels
 * pending network requests through NetworkHelper2 when an active activity exists, and stops the
 * memory monitor if one is present.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;

public final class BrowserCloseClickListener implements android.content.DialogInterface.OnClickListener {
    final BrowserActivity activity;

    public BrowserCloseClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.saveRemindWhenExit();
        if (BrowserActivity.activeInstance != null) {
            NetworkHelper2.getInstance(BrowserActivity.activeInstance);
            NetworkHelper2.cancelAll();
        }

        if (BrowserActivity.getMemoryMonitor(activity) != null) {
            BrowserActivity.getMemoryMonitor(activity).stop();
        }
    }
}
