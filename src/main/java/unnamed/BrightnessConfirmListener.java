/*
 * Handles the confirm click of a brightness dialog: it resets the brightness controller, turns off
 * brightness recording and stores the controller's current brightness and mode.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class BrightnessConfirmListener implements DialogInterface.OnClickListener {
  final BrowserCore browserCore;
  final BrightnessController brightness;
  final SharedPreferences.Editor editor;

  BrightnessConfirmListener(BrowserCore browserCore, BrightnessController brightnessController, SharedPreferences.Editor editor) {
    this.browserCore = browserCore;
    this.brightness = brightnessController;
    this.editor = editor;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    BrightnessController.reset();
    this.editor.putBoolean("is_record_brightness", false);
    // Each put is committed at once, so the flag is written before the brightness value. The mode
    // goes to AppConfig, not to these preferences.
    this.editor.commit();
    this.editor.putFloat("user_brightness", this.brightness.getBrightness());
    this.editor.commit();
    AppConfig.getInstance().setBrightnessMode(this.brightness.getMode());
  }
}
