/*
 * Button listener that starts the system settings screen from BrowserActivity.activeInstance,
 * which must be non-null when the button is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.browser.inter.BrowserActivity;

final class SettingsClickListener implements DialogInterface.OnClickListener {
   final NetworkHelper owner;

   SettingsClickListener(NetworkHelper owner) {
      this.owner = owner;
   }

   public final void onClick(DialogInterface dialog, int which) {
      BrowserActivity.activeInstance.startActivity(new Intent("android.settings.SETTINGS"));
   }
}
