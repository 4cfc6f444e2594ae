/*
 * Process-wide helpers for version strings, view invalidation, network type, storage, file names
 * and recursive deletion, plus a lazily created singleton whose exitBrowser shuts the browser
 * down. exitBrowser saves a home-page preference, finishes and releases the active BrowserActivity
 * and destroys the web kit factory. It then either runs the card update and lets the activity
 * finish and kill itself, or kills the process at once. parseVersionToLong and
 * formatVersionFromLong are inverse encodings of a four-part dotted version.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.File;
import java.util.zip.ZipEntry;

public final class AppLifecycle {
   private static AppLifecycle instance = null;
   /**
    * When true, exitBrowser skips the card update and kills the process directly, clearing the
    * flag first.
    */
   public boolean restartPending = false;
   private ZipEntry zipEntry = null;

   private AppLifecycle() {
   }

   public static long parseVersionToLong(String version) {
      long[] parts = new long[4];
      String[] fields = version.split("\\.", 4);
      if(3 < fields.length) {
         try {
            parts[0] = Long.parseLong(fields[0]);
            parts[1] = Long.parseLong(fields[1]);
            parts[2] = Long.parseLong(fields[2]);
            parts[3] = Long.parseLong(fields[3]);
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }

      long high = parts[0] << 24 | parts[1] << 16 | parts[2] << 8;
      return parts[3] | high;
   }

   public static String formatVersionFromLong(long value) {
      return (new StringBuffer("")).append(String.valueOf(value >>> 24)).append(".").append(String.valueOf((16777215L & value) >>> 16)).append(".").append(String.valueOf((65535L & value) >>> 8)).append(".").append(String.valueOf(255L & value)).toString();
   }

   public static AppLifecycle getInstance() {
      // Created on first call and reused afterwards.
      if(instance == null) {
         instance = new AppLifecycle();
      }

      return instance;
   }

   /**
    * Walks the tree depth first and invalidates every descendant before the view itself. A null
    * view does nothing.
    */
   public static void invalidateTree(View view) {
      View child;
      if(view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            child = group.getChildAt(i);
            invalidateTree(child);
         }
      }

      if(view != null) {
         view.invalidate();
      }

   }

   /**
    * True only for an active network of type 0 whose subtype is in the listed set. No active
    * network gives false.
    */
   public static boolean is3GNetwork(Context context) {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
      if(activeNetworkInfo != null) {
         String message = "is3G activeNetInfo:" + activeNetworkInfo;
      }

      boolean is3G;
      if(activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
         switch(activeNetworkInfo.getSubtype()) {
         case 3:
         case 5:
         case 6:
         case 8:
         case 9:
         case 10:
         case 12:
         case 13:
         case 14:
         case 15:
            is3G = true;
            break;
         default:
            is3G = false;
            break;
         }
      } else {
         is3G = false;
      }

      return is3G;
   }

   /**
    * Compares only the first two dot-separated numbers of each string, so "3.1" and "3.1.5" match
    * but "3.1" and "3.2" do not. Null input or an empty second string gives false. A string with
    * fewer than two fields, or one that fails to parse, leaves its numbers at 0 for the
    * comparison.
    */
   public static boolean isSameVersion(String first, String second) {
      boolean notSame = false;
      boolean same = notSame;
      if(first != null) {
         same = notSame;
         if(second != null) {
            same = notSame;
            if(second.length() != 0) {
               long[] parts = new long[4];
               String[] firstFields = first.split("\\.", 4);
               String[] secondFields = second.split("\\.", 4);
               if(1 < firstFields.length) {
                  try {
                     parts[0] = Long.parseLong(firstFields[0]);
                     parts[1] = Long.parseLong(firstFields[1]);
                  } catch (NumberFormatException e) {
                     e.printStackTrace();
                  }
               }

               if(1 < secondFields.length) {
                  try {
                     parts[2] = Long.parseLong(secondFields[0]);
                     parts[3] = Long.parseLong(secondFields[1]);
                  } catch (NumberFormatException e) {
                     e.printStackTrace();
                  }
               }

               same = notSame;
               if(parts[0] == parts[2]) {
                  same = notSame;
                  if(parts[1] == parts[3]) {
                     same = true;
                  }
               }
            }
         }
      }

      return same;
   }

   /**
    * Parses the platform's SDK string and returns 0 if it is not a number.
    */
   public static int getSdkVersion() {
      int sdk = 0;

      try {
         Integer value = Integer.valueOf(Build.VERSION.SDK);
         sdk = value.intValue();
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

      return sdk;
   }

   /**
    * Removes / \ ? * : < > | wherever they appear, so "a/b:c" becomes "abc". Null, empty or
    * already clean names come back as the same object.
    */
   public static String sanitizeFileName(String name) {
      String result = name;
      if(name != null) {
         if(name.length() == 0) {
            result = name;
         } else if(!name.toString().contains("/") && !name.toString().contains("\\") && !name.toString().contains("?") && !name.toString().contains("*") && !name.toString().contains(":") && !name.toString().contains("<") && !name.toString().contains(">") && !name.toString().contains("|")) {
            result = name;
         } else {
            result = name.toString().replaceAll("/", "").replace("\\", "").replace("?", "").replace("*", "").replace("<", "").replace(">", "").replace("|", "").replace(":", "");
         }
      }

      return result;
   }

   /**
    * Free space of the data partition in KiB: available blocks times block size, divided by 1024.
    * For example, 1000 blocks of 4096 bytes give 4000.0. Any failure leaves both counts at 0 and
    * returns 0.
    */
   public static float getAvailableStorageKb() {
      long availableBlocks = 0L;
      long blockSize = 0L;

      try {
         File dataDirectory = Environment.getDataDirectory();
         StatFs statFs = new StatFs(dataDirectory.getPath());
         blockSize = statFs.getBlockSize();
         availableBlocks = statFs.getAvailableBlocks();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return (float)(availableBlocks * blockSize) / 1024.0F;
   }

   /**
    * Deletes depth first so each directory is empty before its own delete. A missing file does
    * nothing.
    */
   public final void deleteFile(File file) {
      if(file.exists()) {
         if(file.isFile()) {
            file.delete();
         } else {
            File[] children = file.listFiles();

            int i;
            for(i = 0; i < children.length; ++i) {
               this.deleteFile(children[i]);
            }

            file.delete();
         }
      }

   }

   public final void exitBrowser() {
      // With no active BrowserActivity there is no state to save, so the process is killed
      // straight away.
      if(BrowserActivity.activeInstance == null) {
         Process.killProcess(Process.myPid());
      } else {
         HomePageManager.getInstance();
         FolderCounter folderCounter = FolderCounter.getInstance();
         folderCounter.initBrowserPrefs();
         // The preference is written and saved before any teardown of the activity or web kit.
         folderCounter.writeInt("last_home_page_screen", 0);
         folderCounter.saveAndRelease();
         BrowserActivity.activeInstance.saveStateAndFinish();
         AppContextHolder.getInstance().releaseActivity(BrowserActivity.activeInstance);
         BWebKitFactory.destroy();
         // A normal exit runs the card update before the activity finishes itself. A pending
         // restart skips the update and kills the process directly.
         if(!this.restartPending) {
            CardUpdater.getInstance().update();
            BrowserActivity.activeInstance.finishAndKill();
         } else {
            this.restartPending = false;
            Process.killProcess(Process.myPid());
         }
      }

   }
}
