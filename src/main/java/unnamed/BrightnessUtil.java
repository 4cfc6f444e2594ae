/*
 * Screen brightness helpers: a per-model minimum, a default taken from shared preferences or
 * derived from the system setting, and a window-level setter. Values are on a 0..1 scale; the
 * system setting is converted down from 0..255 before it is compared.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public final class BrightnessUtil {
   /**
    * Four device models, matched exactly after lowercasing, get a higher floor; all others get
    * 0.01.
    */
   public static float getMinBrightness() {
      float minBrightness;
      if(Build.MODEL.toLowerCase().equals("changhong h5018")) {
         minBrightness = 0.1F;
      } else if(Build.MODEL.toLowerCase().equals("meizu mx")) {
         minBrightness = 0.5F;
      } else if(Build.MODEL.toLowerCase().equals("meizu_m9")) {
         minBrightness = 0.5F;
      } else if(Build.MODEL.toLowerCase().equals("sh72x8u")) {
         minBrightness = 0.1F;
      } else {
         minBrightness = 0.01F;
      }

      return minBrightness;
   }

   public static float getBrightness(Activity activity) {
      float brightness = PreferenceManager.getDefaultSharedPreferences(activity).getFloat("user_brightness", 0.0F);
      // A stored 0 means no user value, and the default then depends on whether the Zeus engine is
      // active. Without that engine, a system brightness at or below the default is scaled to 70%,
      // so 0.1 becomes 0.07. A failed system read gives 0.
      if(brightness == 0.0F) {
         if(WebEngineState.getInstance().isZeusEngineActive()) {
            brightness = 0.23529412F;
         } else {
            brightness = 0.11764706F;
         }

         float systemBrightness = getSystemBrightness(activity);
         String message = "defaultBrightness: " + systemBrightness;
         if(systemBrightness <= brightness) {
            if(!WebEngineState.getInstance().isZeusEngineActive()) {
               brightness = systemBrightness * 0.7F;
            }
         }
      }

      return brightness;
   }

   public static void setBrightness(Activity activity, float brightness) {
      float value;
      // Only values above 1 are clamped. Anything else, including negatives, is applied unchanged,
      // and only to this activity's window.
      if(brightness > 1.0F) {
         value = 1.0F;
      } else {
         value = brightness;
      }

      Window window = activity.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.screenBrightness = value;
      window.setAttributes(attributes);
   }

   /**
    * For example, a stored 128 returns 128 / 255 ≈ 0.502. Values already at or below 1 pass
    * through, and a missing or unreadable setting gives 0.
    */
   private static float getSystemBrightness(Activity activity) {
      ContentResolver contentResolver = activity.getContentResolver();
      float brightness;
      try {
         brightness = (float)Settings.System.getInt(contentResolver, "screen_brightness");
      } catch (Exception e) {
         e.printStackTrace();
         brightness = 0.0F;
      }

      // system value is on a 0..255 scale
      return brightness > 1.0F ? brightness / 255.0F : brightness;
   }
}
