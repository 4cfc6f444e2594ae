/*
 * Positive-button handler of the clear-data dialog: for each flag set on the panel it starts the
 * matching clear action, then saves all seven flags so the next dialog opens with the same ticks.
 * History and search records are cleared through their stores' async calls, and the cache through
 * a background task kept on the panel. A success message follows when any of the first six flags
 * is set.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.browser.inter.BrowserActivity;

final class ClearDataConfirmListener2 implements DialogInterface.OnClickListener {
    final PrivacySettingsPanel panel;
    ClearDataConfirmListener2(PrivacySettingsPanel panel) { 
        this.panel = panel; 
    }

    @Override
    public final void onClick(DialogInterface v, int which) {
        if (this.panel.clearHistoryEnabled) {
            HistoryManager.getInstance().clearAsync();
        }
        
        if (this.panel.clearCacheEnabled) {
            // The task is stored on the panel before it runs; its completion callback only logs.
            this.panel.clearCacheTask = new CacheClearTask(
                    BrowserActivity.activeInstance);
            this.panel.clearCacheTask.setCallback(new ClearCacheCompleteListener(this));
            this.panel.clearCacheTask.execute(new String[0]);
        }
        if (this.panel.clearSearchEnabled) {
            SpeedDialLoader.getInstance();
            SearchRecordStore.getInstance().clearAsync();
        }
        if (this.panel.clearCookieEnabled) {
            PrivacySettingsPanel.clearCookies();
        }
        if (this.panel.clearFormEnabled) {
            PrivacySettingsPanel.clearFormData(BrowserActivity.activeInstance);
        }
        if (this.panel.clearReadLaterEnabled) { // 稍后浏览已读取
            new OfflinePageManager(BrowserActivity
                    .getBrowserController());
            OfflinePageManager.deleteAllArchives();
        }
        
        if(this.panel.clearRegularVisitEnabled){//清除常去界面
        	RegularVisitController.getInstance().clearHistory();
        }

        // Flags are saved after the clear actions start, under the same keys that the panel
        // constructor and the cancel listener read back.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(this.panel.activity)
                .edit();
        editor.putBoolean("check_isClearCache",
                this.panel.clearCacheEnabled);
        editor.putBoolean("check_isClearHistory",
                this.panel.clearHistoryEnabled);
        editor.putBoolean("check_isClearForm",
                this.panel.clearFormEnabled);
        editor.putBoolean("check_isClearCookie",
                this.panel.clearCookieEnabled);
        editor.putBoolean("check_isClearSearch",
                this.panel.clearSearchEnabled);
        editor.putBoolean(
                "check_isClearReadlaterRead",
                this.panel.clearReadLaterEnabled);
        editor.putBoolean(
                "check_isClearRegularVisit",
                this.panel.clearRegularVisitEnabled);
        editor.commit();
        // The regular-visit flag is left out of this test, so ticking only that item clears its
        // records without showing the success message.
        if (this.panel.clearHistoryEnabled
                || this.panel.clearCacheEnabled
                || this.panel.clearSearchEnabled
                || this.panel.clearCookieEnabled
                || this.panel.clearFormEnabled
                || this.panel.clearReadLaterEnabled) {
            BrowserActivity.runQtSafely(
                            this.panel.activity.getString(R.string.setting_clear_success));
        }
    }
}
