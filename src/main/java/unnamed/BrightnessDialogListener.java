/*
 * Saves the brightness settings from a BrightnessDialog when its button is clicked. It clears the
 * is_record_brightness flag, stores the dialog's brightness as user_brightness through the shared
 * editor, and passes the dialog's auto-brightness choice to AppSettings.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class BrightnessDialogListener implements DialogInterface.OnClickListener {

    BrightnessDialogListener(final BrowserFrame owner, final BrightnessDialog dialog,
                             final SharedPreferences.Editor editor) {
        this.outer = owner;
        this.settings = dialog;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrightnessDialog.isAutoBrightnessSupported();
        // Each put is committed on its own, so the flag is written before the brightness value is.
        this.editor.putBoolean("is_record_brightness", false);
        this.editor.commit();
        this.editor.putFloat("user_brightness",
                this.settings.getBrightness());
        this.editor.commit();
        AppSettings.getInstance().setBrightnessAutoFit(
                this.settings.isAutoBrightness());
    }

    final SharedPreferences.Editor editor;
    final BrowserFrame outer;
    final BrightnessDialog settings;
}
