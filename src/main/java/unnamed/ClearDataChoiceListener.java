/*
 * Multi-choice handler for the clear-data dialog: each tick or untick copies isChecked into the
 * matching clear flag on the panel. The flags hold the pending choice until the confirm listener
 * acts on it and saves it, or the cancel listener reloads the saved values.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;

final class ClearDataChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final PrivacySettingsPanel panel;

    ClearDataChoiceListener(PrivacySettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which,
            boolean isChecked) {
        // The which index follows the item order built in the panel's onClick: 0 history, 1 cache,
        // 2 search, 3 cookies, 4 form, 5 read-later, 6 regular visit. Any other index changes
        // nothing.
        if (which == 0) {
            this.panel.clearHistoryEnabled = isChecked;
        } else if (which == 1) {
            this.panel.clearCacheEnabled = isChecked;
        } else if (which == 2) {
            this.panel.clearSearchEnabled = isChecked;
            new StringBuilder()
            .append(
                    BrowserActivity.activeInstance.getString(
                            R.string.clear_search)).append(
                                    isChecked ? "true" : "false").toString();
        } else if (which == 3) {
            this.panel.clearCookieEnabled = isChecked;
            String string = "Cookies:" + isChecked;
        } else if (which == 4) {
            this.panel.clearFormEnabled = isChecked;
            new StringBuilder().append(
                    BrowserActivity.activeInstance.getString(
                            R.string.clear_form)).append(
                                    isChecked ? "true" : "false").toString();
        } else if (which == 5) { // 稍后浏览已读取
            this.panel.clearReadLaterEnabled = isChecked;
        } else if (which == 6) {
            this.panel.clearRegularVisitEnabled = isChecked; // 清除常去界面
        }
    }
}
