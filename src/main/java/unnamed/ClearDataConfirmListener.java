/*
 * Runs when the user confirms clearing data. It releases the cache update manager, clears engine
 * data for the settings activity and resets app settings to defaults, then marks a restart as
 * pending and exits the browser.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;

final class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final BrowserSettingsPanel panel;

    ClearDataConfirmListener(BrowserSettingsPanel p) {
        panel = p;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	StatisticsManager.getInstance().sendStatistics("000006", new String[0]);
        AppSettings.getInstance().restartMode = 0;
        CacheUpdateManager cacheUpdateManager = AppContext.getInstance().getCacheUpdateManager();
        BrowserActivity activeActivity = BrowserActivity.activeInstance;
        cacheUpdateManager.release();
        WebEngineState.getInstance().clearEngineData(panel.activity);
        AppSettings mAppSettings = AppSettings.getInstance();
        mAppSettings.initDefaultPrefs();
        // These flags are written after initDefaultPrefs, so they end up false whatever the
        // defaults set. saveAndRelease follows, so both are stored before exitBrowser runs.
        mAppSettings.writeBoolean("splash_zeus", false);
        mAppSettings.writeBoolean("user_using_t5", false);
        mAppSettings.saveAndRelease();
        CrashHandler.clearLastVisited();
        AppLifecycle.getInstance().restartPending = true;
        AppLifecycle.getInstance().exitBrowser();
    }
}
