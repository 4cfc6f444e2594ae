/*
 * Handles a pick in the auto-flash dialog. The zero-based choice becomes a one-based string, so
 * choice 0 stores "1", and the summary shows that label. "auto_flash_switch" is written only when
 * the value differs from the committed one.
 */
package unnamed;

import android.content.DialogInterface;

final class AutoFlashPickerListener implements DialogInterface.OnClickListener {
    final BrowserSettingsPanel panel;
    final String[] flashModes;

    AutoFlashPickerListener(BrowserSettingsPanel p, String[] f) {
        panel = p;
        flashModes = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        panel.selectedAutoFlash = String.valueOf(which + 1);
        panel.autoFlashText.setText(flashModes[which]);
        if (!panel.selectedAutoFlash.equals(panel.autoFlash)) {
            panel.autoFlash = panel.selectedAutoFlash;
            PrefUtils.putStringPref(panel.prefs, "auto_flash_switch", panel.selectedAutoFlash);
        }
    }
}
