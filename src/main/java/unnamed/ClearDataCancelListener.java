/*
 * Negative-button handler of the clear-data dialog: it throws away any ticks changed in the dialog
 * by reloading all seven clear flags on the panel from default shared preferences.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ClearDataCancelListener implements DialogInterface.OnClickListener {
    final PrivacySettingsPanel panel;
    ClearDataCancelListener(PrivacySettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this.panel.activity);
        // The defaults match the panel constructor, with five flags true and the read-later and
        // regular-visit flags false, so a key that was never saved restores the same starting
        // state.
        this.panel.clearCacheEnabled = sp.getBoolean("check_isClearCache", true);
        this.panel.clearCookieEnabled = sp.getBoolean("check_isClearCookie", true);
        this.panel.clearFormEnabled = sp.getBoolean("check_isClearForm", true);
        this.panel.clearHistoryEnabled = sp.getBoolean("check_isClearHistory", true);
        this.panel.clearSearchEnabled = sp.getBoolean("check_isClearSearch", true);
        this.panel.clearReadLaterEnabled = sp.getBoolean("check_isClearReadlaterRead", false); // 稍后浏览已读取
        this.panel.clearRegularVisitEnabled = sp.getBoolean("check_isClearRegularVisit", false);
    }
}
