/*
 * Handles a volume-mode pick: it shows the label and stores the mode one-based. Modes 2 and 3,
 * from choices 1 and 2, show the large-volume warning through BrowserActivity.runQtSafely on every
 * pick, even an unchanged one. "volume_mode" is written only when the mode differs from the
 * committed one.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;

final class VolumeModePickerListener implements DialogInterface.OnClickListener {
    final BrowserSettingsPanel panel;
    final String[] volumeModes;

    VolumeModePickerListener(BrowserSettingsPanel p, String[] vm) {
        panel = p;
        volumeModes = vm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        panel.volumeModeText.setText(volumeModes[which]);
        panel.selectedVolumeMode = String.valueOf(which + 1);
        if (which + 1 == 2 || which + 1 == 3) {
            BrowserActivity activeActivity = BrowserActivity.activeInstance;
            BrowserActivity.runQtSafely(panel.activity.getString(R.string.large_volume_warn_content));
        }
        if (!panel.selectedVolumeMode.equals(panel.volumeMode)) {
            panel.volumeMode = panel.selectedVolumeMode;
            PrefUtils.putStringPref(panel.prefs, "volume_mode", panel.selectedVolumeMode);
        }
    }
}
