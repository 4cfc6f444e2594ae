/*
 * Broadcasts a launcher install-shortcut intent whose inner intent reopens a URL in the browser,
 * then shows a confirmation message through BrowserActivity. addHomeShortcut is static, and
 * getInstance only provides a lazily created shared instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.browser.inter.BrowserActivity;

public final class ShortcutHelper {
   private static ShortcutHelper instance = null;
   private final String installAction = "com.android.launcher.action.INSTALL_SHORTCUT";

   public static ShortcutHelper getInstance() {
      if(instance == null) {
         instance = new ShortcutHelper();
      }

      return instance;
   }

   public static void addHomeShortcut(Activity activity, String url, String title, Bitmap icon) {
      // A null url or title does nothing.
      if(url != null && title != null) {
         Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
         Intent launchIntent = new Intent();
         launchIntent.setAction("com.baidu.browser.inter.INVOKE");
         // Scales 72 by density relative to 1.5, so density 1.5 gives 72 px and 3.0 gives 144.
         int iconSize = (int)(72.0F * AppContextHolder.getDensity() / 1.5D);
         launchIntent.putExtra("open_url", url);
         // indexOf must be above 0, so "type=0" at the very start of the URL still yields app type
         // 1.
         if(url.indexOf("type=0") > 0) {
            launchIntent.putExtra("app_type", "0");
         } else {
            launchIntent.putExtra("app_type", "1");
         }

         icon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
         shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", title);
         shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
         shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", icon);
         // Asks the launcher not to add a second shortcut with the same name.
         shortcutIntent.putExtra("duplicate", false);
         activity.sendBroadcast(shortcutIntent);
         String message = activity.getString(2131427385);
         BrowserActivity browserActivity = BrowserActivity.activeInstance;
         BrowserActivity.runQtSafely(message);
      }
   }
}
