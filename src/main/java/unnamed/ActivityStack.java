/*
 * Process-wide registry of activities: owners register and unregister them, and exitApp finishes
 * each registered activity and then kills the current process.
 */
package unnamed;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ActivityStack {
   /**
    * Duplicates are kept, and remove drops only one occurrence.
    */
   private static List activities = Collections.synchronizedList(new ArrayList());

   public static void exitApp() {
      Iterator iterator = activities.iterator();

      while(iterator.hasNext()) {
         Activity activity = (Activity)iterator.next();
         activity.finish();
      }

      Process.killProcess(Process.myPid());
   }

   public static void unregisterActivity(Activity activity) {
      activities.remove(activity);
   }

   public static void registerActivity(Activity activity) {
      activities.add(activity);
   }
}
