/*
 * Clears the window's keep-screen-on flag and resets the config value, but only if BrowserConfig
 * has keep-screen-on enabled. A second run does nothing until the value is set again.
 */
package unnamed;

import android.view.WindowManager;

import com.baidu.browser.inter.BrowserActivity;

public final class ClearKeepScreenOnTask implements Runnable {
    final BrowserActivity activity;

    public ClearKeepScreenOnTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (BrowserConfig.getInstance().keepScreenOn) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            BrowserConfig.getInstance().setKeepScreenOn(false);
        }
    }
}
