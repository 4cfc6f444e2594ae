/*
 * Handles a click on the country choice dialog. It dismisses the dialog, stores the chosen code
 * under navi_country_code in the default shared preferences, and starts BlankActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.browser.framework.BlankActivity;

public final class CountryDialogClickListener implements DialogInterface.OnClickListener {
    final AppSettings settings;
    final Activity activity;
    final String countryCode;

    public CountryDialogClickListener(AppSettings settings, Activity activity, String countryCode) {
        this.settings = settings;
        this.activity = activity;
        this.countryCode = countryCode;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // AppSettings.countryCode in memory is not changed here; the stored value takes effect
        // when loadCountryCode next reads the key.
        PrefUtils.putStringPref(prefs, "navi_country_code", countryCode);
        Intent i = new Intent(activity, BlankActivity.class);
        activity.startActivity(i);
    }
}
