/*
 * Handles a pick in the country dialog. The chosen code is written to "navi_country_code" on every
 * pick, even an unchanged one. Only a code different from the one loaded at construction finishes
 * the settings activity and restarts the active browser activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.framework.util.BdRestartActivity;
import com.baidu.browser.inter.BrowserActivity;

final class CountryPickerListener implements DialogInterface.OnClickListener {
    final BrowserSettingsPanel panel;
    final String[] countries;

    CountryPickerListener(BrowserSettingsPanel p, String[] c) {
        panel = p;
        countries = c;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        panel.selectedCountryCode = countries[which];
        PrefUtils.putStringPref(panel.prefs, "navi_country_code", panel.selectedCountryCode);
        if (!panel.selectedCountryCode.equals(panel.countryCode)) {
            panel.activity.finish();
            BdRestartActivity.restart(BrowserActivity.activeInstance);
        }
    }
}
