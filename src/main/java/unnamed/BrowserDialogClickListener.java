/*
 * Dialog click handler that only stops the activity's memory monitor if one exists.
 * getMemoryMonitor is called twice: once to check for null and once to stop it.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;

public final class BrowserDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final BrowserActivity activity;

    public BrowserDialogClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (BrowserActivity.getMemoryMonitor(activity) != null) {
            BrowserActivity.getMemoryMonitor(activity).stop();
        }
    }
}
