/*
 * Lazily created singleton with a static helper that deletes the file webviewCookiesChromium.db
 * from the app's database directory.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class ZeusManager {
   private static ZeusManager instance = null;

   private ZeusManager() {
   }

   public static ZeusManager getInstance() {
      if(instance == null) {
         instance = new ZeusManager();
      }

      return instance;
   }

   public static void deleteCookieDb(Context context) {
      // Creates the shared SharedRef instance on first use if it does not exist yet.
      if(SharedRef.instance == null) {
         SharedRef.instance = new SharedRef();
      }

      SharedRef sharedRef = SharedRef.instance;
      // getDatabasePath("dummy") only yields a path, and its parent is the database directory. A
      // missing file is skipped, and a failed delete is only logged.
      File cookieDb = new File(context.getApplicationContext().getDatabasePath("dummy").getParent() + "/webviewCookiesChromium.db");
      if(cookieDb.exists() && !cookieDb.delete()) {
         Log.v("CookieManager", "----in file delete failed");
      }

   }
}
