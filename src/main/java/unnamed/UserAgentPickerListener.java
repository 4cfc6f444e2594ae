/*
 * Handles a user-agent pick: it records the zero-based index with statistics, stores the mode
 * one-based and shows its label. Only a change from the committed mode persists "webkit_ua" and
 * sends a user-agent string to the browser controller.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;

final class UserAgentPickerListener implements DialogInterface.OnClickListener {
    final BrowserSettingsPanel panel;
    final String[] agents;

    UserAgentPickerListener(BrowserSettingsPanel p, String[] a) {
        panel = p;
        agents = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String userAgent = null;
        dialog.dismiss();

        StatisticsManager.getInstance().recordIntEvent(which);
        panel.selectedUserAgentMode = String.valueOf(which + 1);
        panel.userAgentText.setText(agents[which]);
        // Modes "2" and "3" each map to one fixed string below. Any other mode, such as "1",
        // leaves userAgent null, and null is what setUserAgentString receives.
        if (!panel.selectedUserAgentMode.equals(panel.userAgentMode)) {
            panel.userAgentMode = panel.selectedUserAgentMode;
            PrefUtils.putStringPref(panel.prefs, "webkit_ua", panel.selectedUserAgentMode);
            if (panel.selectedUserAgentMode.equals("2")) {
                userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.16 Safari/537.36";
            }
            else if (panel.selectedUserAgentMode.equals("3")) {
                userAgent = "Mozilla/5.0 (iPad; U; CPU OS 4_2 like Mac OS X; es-es) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8C5101c Safari/6533.18.5";
            }
            BrowserActivity.getBrowserController().setUserAgentString(userAgent);
        }
    }
}
